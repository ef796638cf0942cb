/*
 * Binds the api_fail_popup layout. inflate builds the tree detached, adds it to the parent only
 * when attachToParent is true, and hands the root to bind. bind finds btnCancel, then btnConfirm,
 * and builds the binding from them. The first button that is missing ends bind with a
 * NullPointerException naming its resource.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratanex.nat.R;

/**
 * The network-error popup of the splash screen: leave the app, or open the tutorial.
 */
public final class ApiFailPopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView btnCancel;

  public final TextView btnConfirm;

  public ApiFailPopupBinding(ConstraintLayout rootView, TextView btnCancel, TextView btnConfirm) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ApiFailPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ApiFailPopupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately, so bind receives the inflated root and not the parent.
    View root = inflater.inflate(R.layout.api_fail_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ApiFailPopupBinding bind(View rootView) {
    int id;
    // id always holds the last id looked up, so the message after the block names the button that
    // was missing.
    missingId: {
      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnConfirm;
      TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws.
      return new ApiFailPopupBinding((ConstraintLayout) rootView, btnCancel, btnConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
