/*
 * Inflates a popup layout, checks eight children in order and keeps five of them. The constructor
 * receives the kept views in its own parameter order and renames them: titleText becomes title,
 * contentLayout becomes btnConfirm, bodyText becomes text and buttonText becomes btnCancel. The
 * first child that is not found stops bind with a NullPointerException that names its resource.
 * Children of the wrong class throw ClassCastException at their cast instead.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Exposes five of the popup's views. The rest are validated by bind() but not kept.
 */
public final class TermsAndConditionPopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the first lookup in bind.
   */
  public final ImageView iconImage;

  /**
   * Filled from titleText, the third lookup. The second lookup, a TextView held in the local
   * headerLayout, is checked only.
   */
  public final TextView title;

  public final ConstraintLayout btnConfirm;

  /**
   * Filled from bodyText, the sixth lookup. labelText, found fifth, is not kept.
   */
  public final TextView text;

  /**
   * Filled from buttonText, the eighth and last lookup.
   */
  public final TextView btnCancel;

  /**
   * bodyText and buttonText are adjacent TextView parameters, so swapping them in a call compiles
   * but exchanges text and btnCancel.
   */
  public TermsAndConditionPopupBinding(ConstraintLayout rootView, ImageView iconImage,
      TextView titleText, ConstraintLayout contentLayout, TextView bodyText, TextView buttonText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.title = titleText;
    this.btnConfirm = contentLayout;
    this.text = bodyText;
    this.btnCancel = buttonText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TermsAndConditionPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TermsAndConditionPopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent, which must then be non-null, before bind checks the eight
    // children.
    View root = inflater.inflate(2131558544, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TermsAndConditionPopupBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361936;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131362169;
      // This child must be a TextView despite its local name. It is checked and then dropped.
      TextView headerLayout = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131362273;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362351;
      // The view found here is stored as btnConfirm. It must be a ConstraintLayout or the cast
      // throws.
      ConstraintLayout button = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362417;
      // A presence check only. This text view is not passed to the constructor.
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = 2131362418;
      TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = 2131362443;
      // The view under this ID must be a LinearLayout or subclass. It is checked and not kept.
      LinearLayout scrollView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131362474;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters. The local named button fills
      // btnConfirm.
      return new TermsAndConditionPopupBinding((ConstraintLayout) rootView, iconImage, titleText,
          button, bodyText, buttonText);
    }
    // id holds the first of the eight IDs whose lookup returned null, because each lookup
    // overwrites it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
