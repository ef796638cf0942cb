/*
 * Binds a popup layout whose root is a ConstraintLayout and exposes two nested ConstraintLayout
 * containers. bind checks four children in order: the two containers, a text view and an image
 * view. It throws on the first ID whose lookup returns null. Only the two containers are stored in
 * the binding. The two inflate overloads differ only in whether a parent supplies layout params
 * and receives the root.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupRemoveDeviceBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * This field and secondContainer have the same type, so only the order of bind's arguments
   * decides which view goes into which field.
   */
  public final ConstraintLayout firstContainer;

  public final ConstraintLayout secondContainer;

  public PopupRemoveDeviceBinding(ConstraintLayout rootView, ConstraintLayout firstContainer,
      ConstraintLayout secondContainer) {
    this.rootView = rootView;
    this.firstContainer = firstContainer;
    this.secondContainer = secondContainer;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PopupRemoveDeviceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupRemoveDeviceBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false. The manual addView means parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(2131558533, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupRemoveDeviceBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361914;
      ConstraintLayout firstContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (firstContainer == null) {
        break missingId;
      }

      id = 2131361979;
      ConstraintLayout secondContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (secondContainer == null) {
        break missingId;
      }

      id = 2131362474;
      // Only presence is checked here. The text view is not stored, so callers must find it on the
      // root.
      TextView done = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = 2131362480;
      // Last check. If the three earlier views exist and only this one is missing, the exception
      // names this ID.
      ImageView imageVector = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageVector == null) {
        break missingId;
      }

      // The root cast is evaluated here, after all four checks have passed.
      return new PopupRemoveDeviceBinding((ConstraintLayout) rootView, firstContainer,
          secondContainer);
    }
    // Converts the last ID tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
