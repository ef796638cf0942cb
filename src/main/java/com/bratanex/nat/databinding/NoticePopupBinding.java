/*
 * Binds a popup layout with a ConstraintLayout root and exposes its title, content layout, message
 * and button views. The inflate overloads inflate the layout and pass the root to bind. bind
 * fetches four children by ID in a fixed order. It then either builds the binding from all four or
 * throws, naming the first ID that was not found. Every child that bind checks here is also
 * stored.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Three fields are TextViews and two are ConstraintLayouts. If bind passed views in the wrong
 * order, the code would still compile but would put the wrong view in a field.
 */
public final class NoticePopupBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView titleText;

  public final ConstraintLayout contentLayout;

  public final TextView messageText;

  public final TextView buttonText;

  public NoticePopupBinding(ConstraintLayout rootView, TextView titleText,
      ConstraintLayout contentLayout, TextView messageText, TextView buttonText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.messageText = messageText;
    this.buttonText = buttonText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static NoticePopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static NoticePopupBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // bind runs after any addView call. If a child is missing, the exception is thrown while the
    // root is already attached to parent.
    View root = inflater.inflate(2131558525, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoticePopupBinding bind(View rootView) {
    // Looks up each required child in order and reports the first missing ID.
    int id;
    missingId: {
      id = 2131362219;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362351;
      // If this ID resolves to a view that is not a ConstraintLayout, the cast throws
      // ClassCastException rather than the missing-view exception.
      ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362418;
      TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = 2131362474;
      TextView buttonText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // The root is cast inline, so the cast runs only once all four lookups have passed.
      return new NoticePopupBinding((ConstraintLayout) rootView, titleText, contentLayout,
          messageText, buttonText);
    }
    // id still holds the value from the failed lookup. For example, if the title and content
    // layout were found but the message was not, the message ID is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
