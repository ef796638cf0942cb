/*
 * Inflates a popup layout and checks that it holds a card view, a button and two text views of
 * those types. bind then discards all four and returns a binding around the root alone. Callers
 * that need any of those children must look them up on getRoot. A missing child ends bind with a
 * NullPointerException that names its resource.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * This binding exposes only its root. bind() checks that the layout has the expected children.
 */
public final class PopupPurchaseSuccessBinding implements ViewBinding {
  /**
   * The only state in the binding. The constructor sets it once and getRoot returns it.
   */
  public final ConstraintLayout rootView;

  public PopupPurchaseSuccessBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument overload with no parent and no attachment.
   */
  public static PopupPurchaseSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupPurchaseSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated unattached. If attachToParent is true, parent must be non-null, and
    // it receives the root before bind checks the children.
    View root = inflater.inflate(2131558532, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupPurchaseSuccessBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      // Each child found is held only in a local variable. A child of the wrong class throws
      // ClassCastException instead of the missing-view exception.
      id = 2131361917;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131362227;
      // The view under this ID must be a Button or a subclass of it for this cast to pass.
      Button done = (Button) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = 2131362450;
      TextView purchaseSuccessText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (purchaseSuccessText == null) {
        break missingId;
      }

      id = 2131362483;
      TextView stayConnect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stayConnect == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new PopupPurchaseSuccessBinding(rootLayout);
    }
    // id names the lookup that returned null. For example, if the card and button are found but
    // the first text view is not, its ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
