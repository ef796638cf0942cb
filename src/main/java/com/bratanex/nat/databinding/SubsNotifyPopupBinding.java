/*
 * Binds a popup layout with a ConstraintLayout root and exposes a header layout and a body layout.
 * bind checks five children: the header layout, a message text view, the body layout, a button
 * text view and an image. It throws on the first one that is not found. Only the two layouts reach
 * the constructor. The inflate overloads inflate and then delegate to bind.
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

public final class SubsNotifyPopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the first lookup in bind.
   */
  public final ConstraintLayout headerLayout;

  /**
   * Filled from the third lookup. It has the same type as headerLayout, so only argument order
   * keeps them apart.
   */
  public final ConstraintLayout bodyLayout;

  public SubsNotifyPopupBinding(ConstraintLayout rootView, ConstraintLayout headerLayout,
      ConstraintLayout bodyLayout) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.bodyLayout = bodyLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SubsNotifyPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubsNotifyPopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach false. If attachToParent is true, parent must be
    // non-null, and the root is added to it before bind validates.
    View root = inflater.inflate(2131558541, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubsNotifyPopupBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361914;
      ConstraintLayout headerLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362418;
      // Presence is checked only. Neither text view nor the image is kept in the binding.
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362421;
      ConstraintLayout bodyLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout == null) {
        break missingId;
      }

      id = 2131362474;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = 2131362498;
      // Last check. If the first four views exist and this one does not, the exception names this
      // ID.
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast is evaluated here, once every lookup has succeeded.
      return new SubsNotifyPopupBinding((ConstraintLayout) rootView, headerLayout, bodyLayout);
    }
    // getResourceName turns the last ID tried into the name shown in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
