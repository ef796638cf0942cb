package com.bratanex.nat.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * The connected state included in the home screen (connected_layout).
 */
public final class ConnectedLayoutBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public ConnectedLayoutBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConnectedLayoutBinding bind(View rootView) {
    return new ConnectedLayoutBinding((ConstraintLayout) rootView);
  }
}
