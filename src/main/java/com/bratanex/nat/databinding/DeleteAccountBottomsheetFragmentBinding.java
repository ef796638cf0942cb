/*
 * Binds the delete_account_bottomsheet_fragment layout. The only inflate method takes the parent
 * and the attach flag. It always inflates the tree detached, adds it to the parent only when
 * asked, and passes the root to bind. bind looks up btnDelete, then btnCancel; the first one that
 * is missing ends in a NullPointerException naming its resource.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bratanex.nat.R;

/**
 * The delete-account bottom sheet: confirm or cancel.
 */
public final class DeleteAccountBottomsheetFragmentBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView btnDelete;

  public final TextView btnCancel;

  public DeleteAccountBottomsheetFragmentBinding(ConstraintLayout rootView, TextView btnDelete, TextView btnCancel) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnCancel = btnCancel;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DeleteAccountBottomsheetFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the layout root as the return value. A null parent works only
    // together with attachToParent false.
    View root = inflater.inflate(R.layout.delete_account_bottomsheet_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DeleteAccountBottomsheetFragmentBinding bind(View rootView) {
    int id;
    // id keeps the last id looked up, so the exception names exactly the view that was missing.
    missingId: {
      id = R.id.btnDelete;
      TextView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root.
      return new DeleteAccountBottomsheetFragmentBinding((ConstraintLayout) rootView, btnDelete, btnCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
