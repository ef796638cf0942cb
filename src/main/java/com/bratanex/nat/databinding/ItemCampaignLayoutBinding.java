/*
 * Binds a small layout's two TextViews and one ImageView to final fields. inflate inflates the
 * layout and passes the root to bind. bind looks up 2131362418, 2131362474 and 2131362480 in that
 * order, keeps all three views, and throws an exception naming the first ID it cannot find.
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

public final class ItemCampaignLayoutBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textSubtitle;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final ImageView imageView;

    public ItemCampaignLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull ImageView campaignImage) {
        this.rootView = rootView;
        this.textSubtitle = subtitleText;
        this.textTitle = titleText;
        this.imageView = campaignImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCampaignLayoutBinding bind(@NonNull View view) {
        // Each step overwrites i before its lookup, so the throw at the end reports the ID that
        // failed.
        int i = 2131362418;
        TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, 2131362418);
        if (subtitleText != null) {
            i = 2131362474;
            TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131362474);
            if (titleText != null) {
                i = 2131362480;
                ImageView campaignImage = (ImageView) ViewBindings.findChildViewById(view, 2131362480);
                if (campaignImage != null) {
                    // The given root must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    return new ItemCampaignLayoutBinding((ConstraintLayout) view, subtitleText, titleText, campaignImage);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemCampaignLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemCampaignLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is left to the addView below, so a true attachToParent needs a non-null
        // viewGroup.
        View inflate = layoutInflater.inflate(2131558469, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
