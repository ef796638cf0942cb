/*
 * Binds the connected_layout root and its two text views, which HomeFragment fills with the picked
 * node's country name and the formatted connection time. There is no inflate here, so bind only
 * runs on a view that was inflated elsewhere. It looks up serverText, then timeText; if either is
 * missing, bind throws a NullPointerException naming that id's resource.
 */
package com.bratanex.nat.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratanex.nat.R;

/**
 * The connected state included in the home screen (connected_layout): the node and the time
 * connected.
 */
public final class ConnectedLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView serverText;

  public final TextView timeText;

  public ConnectedLayoutBinding(ConstraintLayout rootView, TextView serverText, TextView timeText) {
    this.rootView = rootView;
    this.serverText = serverText;
    this.timeText = timeText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConnectedLayoutBinding bind(View rootView) {
    int id;
    // Leaving this block by break means a lookup failed, and id then holds the id that was not
    // found.
    missingId: {
      id = R.id.serverText;
      TextView serverText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (serverText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ConnectedLayoutBinding((ConstraintLayout) rootView, serverText, timeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
