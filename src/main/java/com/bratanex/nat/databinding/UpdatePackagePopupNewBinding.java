/*
 * Binds the update_package_popup_new layout, keeping its root plus two of its children as typed
 * fields. inflate builds the layout and passes the root to bind, which checks five child IDs in
 * order. The first two children found are stored, while the other three are only checked for
 * presence. A missing child ends the lookup with a NullPointerException naming its resource.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratanex.nat.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UpdatePackagePopupNewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the ImageView that bind finds under the first checked ID, passed in as
   * iconDownloadUpdate.
   */
  @NonNull
  public final ImageView iconImage;

  /**
   * Holds the ConstraintLayout passed in as loadingLinearLayout, found under the second checked
   * ID.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  public UpdatePackagePopupNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconDownloadUpdate, @NonNull ConstraintLayout loadingLinearLayout) {
    this.rootView = rootView;
    this.iconImage = iconDownloadUpdate;
    this.contentLayout = loadingLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UpdatePackagePopupNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UpdatePackagePopupNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so bind receives its root; attaching with a null parent
    // would throw in addView.
    View root = inflater.inflate(R.layout.update_package_popup_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UpdatePackagePopupNewBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the ID of the first missing one is reported.
    int id;
    missingId: {
      id = 2131361936;
      ImageView iconDownloadUpdate = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconDownloadUpdate == null) {
        break missingId;
      }

      id = 2131362351;
      ConstraintLayout loadingLinearLayout =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLinearLayout == null) {
        break missingId;
      }

      // This view and the next two must exist, but the binding does not keep them.
      id = 2131362418;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362474;
      if ((TextView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = 2131362498;
      if ((ImageView) ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Casting rootView fails with ClassCastException if the layout's root is not a
      // ConstraintLayout.
      return new UpdatePackagePopupNewBinding((ConstraintLayout) rootView, iconDownloadUpdate,
          loadingLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
