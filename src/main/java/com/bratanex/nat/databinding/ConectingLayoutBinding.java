/*
 * Wraps a conecting_layout root that is already inflated; there are no child lookups, so bind only
 * casts. A root of any other type than ConstraintLayout throws ClassCastException.
 */
package com.bratanex.nat.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The connecting state included in the home screen (conecting_layout).
 */
public final class ConectingLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public ConectingLayoutBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConectingLayoutBinding bind(View rootView) {
    return new ConectingLayoutBinding((ConstraintLayout) rootView);
  }
}
