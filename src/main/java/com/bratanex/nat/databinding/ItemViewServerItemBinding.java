/*
 * Binds a list-row layout's name text, image and selection icon to final fields. bind looks up
 * 2131361959, 2131362048 and 2131362284 in order and keeps all three found views, with no
 * presence-only checks. It throws with the first missing ID's name. inflate inflates the row
 * layout and passes its root to bind.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemViewServerItemBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView serverNameText;

    @NonNull
    public final ImageView flagImage;

    @NonNull
    public final ImageView selectionIcon;

    public ItemViewServerItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView serverNameText, @NonNull ImageView flagImage, @NonNull ImageView selectionIcon) {
        this.rootView = rootView;
        this.serverNameText = serverNameText;
        this.flagImage = flagImage;
        this.selectionIcon = selectionIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewServerItemBinding bind(@NonNull View view) {
        // Because i is set before each lookup, the throw below names the specific ID that returned
        // null.
        int i = 2131361959;
        TextView serverNameText = (TextView) ViewBindings.findChildViewById(view, 2131361959);
        if (serverNameText != null) {
            i = 2131362048;
            ImageView flagImage = (ImageView) ViewBindings.findChildViewById(view, 2131362048);
            if (flagImage != null) {
                i = 2131362284;
                ImageView selectionIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362284);
                if (selectionIcon != null) {
                    // The root passed to bind must be a ConstraintLayout for this cast to succeed.
                    return new ItemViewServerItemBinding((ConstraintLayout) view, serverNameText, flagImage, selectionIcon);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemViewServerItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewServerItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used for layout params only, and when attachToParent is true, viewGroup
        // must be non-null for the addView below.
        View inflate = layoutInflater.inflate(2131558472, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
