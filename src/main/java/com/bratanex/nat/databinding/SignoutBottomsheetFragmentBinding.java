/*
 * Binds a bottom-sheet layout with a ConstraintLayout root and exposes two nested
 * ConstraintLayouts. bind checks two layouts and two text views in order and throws on the first
 * one that is not found. The two layouts are passed to the constructor, the text views are
 * dropped, and the local named layout becomes actionLayout.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SignoutBottomsheetFragmentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the first child bind looks up.
   */
  public final ConstraintLayout headerLayout;

  /**
   * Filled from the third lookup, the local named layout.
   */
  public final ConstraintLayout actionLayout;

  public SignoutBottomsheetFragmentBinding(ConstraintLayout rootView,
      ConstraintLayout headerLayout, ConstraintLayout actionLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.actionLayout = actionLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SignoutBottomsheetFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SignoutBottomsheetFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added manually when asked. parent must be non-null in that case, and
    // it holds the root even if bind then throws.
    View root = inflater.inflate(2131558540, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SignoutBottomsheetFragmentBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361914;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362140;
      // A presence check only. The text view is not kept, so callers must find it on the root.
      TextView largeMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (largeMessage == null) {
        break missingId;
      }

      id = 2131362382;
      // If the view under this ID is not a ConstraintLayout, the cast throws ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = 2131362484;
      TextView clearMessage = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (clearMessage == null) {
        break missingId;
      }

      // The root cast runs only after all four children are found.
      return new SignoutBottomsheetFragmentBinding((ConstraintLayout) rootView, headerLayout,
          layout);
    }
    // For example, if the header exists but the first text view does not, the message names the
    // text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
