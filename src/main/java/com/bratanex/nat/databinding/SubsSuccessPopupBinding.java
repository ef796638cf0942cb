/*
 * Binds a popup layout with a ConstraintLayout root and exposes an image and a content layout.
 * bind checks five children in order: an image, the content layout, two text views and another
 * image. The first lookup that returns null ends bind with a NullPointerException naming that ID.
 * Only the first two children are stored.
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

public final class SubsSuccessPopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the first lookup in bind, not from the image found last.
   */
  public final ImageView iconImage;

  /**
   * Filled from the second lookup.
   */
  public final ConstraintLayout contentLayout;

  public SubsSuccessPopupBinding(ConstraintLayout rootView, ImageView iconImage,
      ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.contentLayout = contentLayout;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static SubsSuccessPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SubsSuccessPopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated without attaching. A true attachToParent needs a non-null parent, which gets the
    // root before bind checks the children.
    View root = inflater.inflate(2131558542, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SubsSuccessPopupBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361936;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362351;
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362418;
      // Both text views are required but are held only as locals.
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362474;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      id = 2131362498;
      // This image is required too but is not stored. Only the first one becomes iconImage.
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The root cast runs only once all five lookups have passed.
      return new SubsSuccessPopupBinding((ConstraintLayout) rootView, iconImage, contentLayout);
    }
    // For example, if the two images and the content layout exist but the message text does not,
    // its ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
