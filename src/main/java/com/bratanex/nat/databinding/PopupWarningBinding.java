/*
 * Binds a popup layout with a ConstraintLayout root and exposes its button and one text view. bind
 * checks a card view, the button and two text views, in that order. It keeps the button as
 * confirmButton and the first text view as messageText. The first child that is not found stops
 * bind with a NullPointerException naming its resource.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PopupWarningBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  /**
   * Filled from the second child that bind checks. The cast requires that view to be an
   * AppCompatButton.
   */
  public final AppCompatButton confirmButton;

  /**
   * Filled from the third lookup. The fourth text view is checked but not kept.
   */
  public final TextView messageText;

  public PopupWarningBinding(ConstraintLayout rootView, AppCompatButton confirmButton,
      TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.messageText = messageText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PopupWarningBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopupWarningBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches. If attachToParent is true, parent must be non-null, and it
    // receives the root before bind runs.
    View root = inflater.inflate(2131558535, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopupWarningBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131361917;
      // The card view is required but only held locally. A view of a different class here throws
      // ClassCastException.
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131362227;
      AppCompatButton done = (AppCompatButton) ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = 2131362450;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = 2131362483;
      TextView stayConnect = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (stayConnect == null) {
        break missingId;
      }

      // The root cast happens only once all four lookups have succeeded.
      return new PopupWarningBinding((ConstraintLayout) rootView, done, message);
    }
    // For example, if the card view and button exist but the first text view does not, id holds
    // that text view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
