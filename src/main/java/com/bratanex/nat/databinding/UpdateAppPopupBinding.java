/*
 * Wraps the update_app_popup layout so callers reach its views through typed fields instead of
 * repeated lookups. Both inflate overloads inflate the layout and hand the root to bind. bind
 * resolves each required child by ID and either builds the binding or throws, naming the first ID
 * not found. The binding holds only references to the view objects the layout produced.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratanex.nat.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Fields are final, so a binding always refers to the views it was built with.
 */
public final class UpdateAppPopupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView appMsg;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView notFount;

  @NonNull
  public final ConstraintLayout notFoundContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView tvTitle;

  public UpdateAppPopupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appMsg,
      @NonNull CardView cardView, @NonNull ImageView ivIcon, @NonNull TextView notFount,
      @NonNull ConstraintLayout notFoundContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvHeader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.appMsg = appMsg;
    this.cardView = cardView;
    this.ivIcon = ivIcon;
    this.notFount = notFount;
    this.notFoundContainer = notFoundContainer;
    this.tvDescription = tvDescription;
    // messageText receives the view passed as tvHeader, which bind finds under the eighth checked
    // ID.
    this.messageText = tvHeader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdateAppPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not applied, because LayoutInflater
    // needs a parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdateAppPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root rather than the parent, which is
    // what bind needs; attaching happens by hand below.
    View root = inflater.inflate(R.layout.update_app_popup, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdateAppPopupBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the ID of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the ID just tried,
    // so the code after the block reports exactly that view.
    missingId: {
      // Required by the layout, but not kept as a field.
      id = 2131361880;
      if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131361911;
      TextView appMsg = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (appMsg == null) {
        break missingId;
      }

      id = 2131361918;
      CardView cardView = (CardView) ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = 2131361936;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = 2131362117;
      TextView notFount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (notFount == null) {
        break missingId;
      }

      id = 2131362351;
      ConstraintLayout notFoundContainer =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (notFoundContainer == null) {
        break missingId;
      }

      id = 2131362414;
      TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = 2131362418;
      TextView tvHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvHeader == null) {
        break missingId;
      }

      id = 2131362474;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new UpdateAppPopupBinding((ConstraintLayout) rootView, appMsg, cardView, ivIcon,
          notFount, notFoundContainer, tvDescription, tvHeader, tvTitle);
    }
    // The numeric ID is turned into its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
