package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import unnamed.ViewLookup;

/**
 * This binding exposes no views. bind() only checks that the layout has the expected children.
 */
public final class PopupPurchaseSuccessBinding {
  public static PopupPurchaseSuccessBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupPurchaseSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflates unattached and adds the view manually; attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(2131558532, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupPurchaseSuccessBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    // All four views must be present. The first one missing ends the block and is reported by
    // name.
    missingId: {
      id = 2131361917;
      CardView cardView = (CardView) ViewLookup.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131362227;
      Button done = (Button) ViewLookup.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = 2131362450;
      TextView purchaseSuccessText = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (purchaseSuccessText == null) {
        break missingId;
      }

      id = 2131362483;
      TextView stayConnect = (TextView) ViewLookup.findChildViewById(rootView, id);
      if (stayConnect == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a ConstraintLayout, even though
      // the result is not kept.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new PopupPurchaseSuccessBinding();
    }
    // The error is reached only by a break, with id holding the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
