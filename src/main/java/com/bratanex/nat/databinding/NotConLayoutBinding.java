/*
 * Wraps one inflated layout whose root is a ConstraintLayout and gives typed access to three of
 * its children. Both inflate overloads end in bind. bind looks up six children by ID, stops at the
 * first one it cannot find and throws with that ID's resource name. Otherwise it builds the
 * binding from the root and the three views it keeps. The guideline and two further text views
 * must exist, but they are dropped after the check.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and set only by the constructor. The constructor runs no checks itself, so
 * code that skips bind must supply non-null views on its own.
 */
public final class NotConLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView textPrimary;

  public final TextView textSecondary;

  public final ImageView imageIcon;

  public NotConLayoutBinding(ConstraintLayout rootView, TextView textPrimary,
      TextView textSecondary, ImageView imageIcon) {
    this.rootView = rootView;
    this.textPrimary = textPrimary;
    this.textSecondary = textSecondary;
    this.imageIcon = imageIcon;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has nothing to build layout params from, so the root's own
   * layout attributes are not applied.
   */
  public static NotConLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NotConLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation always passes false for attaching, and the parent is passed only so its layout
    // params are used. If attachToParent is true, parent must be non-null or addView throws.
    // Because addView runs before bind, a missing child throws after the root has already been
    // added to parent.
    View root = inflater.inflate(2131558524, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NotConLayoutBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      // id is reassigned before each lookup, so at a break it holds exactly the ID whose lookup
      // returned null. For example, if textPrimary is found but textSecondary is not, the message
      // names the second ID.
      id = 2131361943;
      TextView textPrimary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textPrimary == null) {
        break missingId;
      }

      id = 2131361957;
      TextView textSecondary = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSecondary == null) {
        break missingId;
      }

      id = 2131362073;
      // Only its presence is checked and the guideline is not kept. If the view under this ID is
      // not a Guideline, the cast throws ClassCastException before the null check runs.
      Guideline guideCenter = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideCenter == null) {
        break missingId;
      }

      id = 2131362099;
      ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      // This cast runs only after the first four lookups succeed, and it throws ClassCastException
      // for a root of any other type.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = 2131362358;
      // Required like the guideline, and like it not stored in the binding.
      TextView textSubscribe = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textSubscribe == null) {
        break missingId;
      }

      id = 2131362442;
      TextView textUpsell = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textUpsell == null) {
        break missingId;
      }

      return new NotConLayoutBinding(rootLayout, textPrimary, textSecondary,
          imageIcon);
    }
    // Reached only through a break. getResourceName turns the numeric ID into a resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
