/*
 * Binds the views of one layout to final fields: two TextViews and an inner ConstraintLayout. bind
 * checks four IDs in order, keeps three of the views, and requires the ImageView under 2131361990
 * only to exist. The first missing ID throws an exception that carries its resource name. The
 * inflate overloads inflate the layout and pass its root to bind.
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

public final class ItemViewDevicesBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView deviceNameText;

    @NonNull
    public final ConstraintLayout deviceLayout;

    @NonNull
    public final TextView deviceInfoText;

    /**
     * deviceNameText and deviceInfoText are both TextViews, so their order in the call from bind
     * decides which field each one fills.
     */
    public ItemViewDevicesBinding(@NonNull ConstraintLayout rootView, @NonNull TextView deviceNameText, @NonNull ConstraintLayout deviceLayout, @NonNull TextView deviceInfoText) {
        this.rootView = rootView;
        this.deviceNameText = deviceNameText;
        this.deviceLayout = deviceLayout;
        this.deviceInfoText = deviceInfoText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewDevicesBinding bind(@NonNull View view) {
        // i is updated before each lookup, so a missing 2131361980, for example, produces a
        // message naming 2131361980.
        int i = 2131361971;
        TextView deviceNameText = (TextView) ViewBindings.findChildViewById(view, 2131361971);
        if (deviceNameText != null) {
            i = 2131361980;
            ConstraintLayout deviceLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361980);
            if (deviceLayout != null) {
                i = 2131361990;
                // This ImageView is required but not stored, and its absence alone stops binding.
                if (((ImageView) ViewBindings.findChildViewById(view, 2131361990)) != null) {
                    i = 2131361991;
                    TextView deviceInfoText = (TextView) ViewBindings.findChildViewById(view, 2131361991);
                    if (deviceInfoText != null) {
                        // The root passed to bind must be a ConstraintLayout for this cast to
                        // succeed.
                        return new ItemViewDevicesBinding((ConstraintLayout) view, deviceNameText, deviceLayout, deviceInfoText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemViewDevicesBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewDevicesBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent supplies layout params only, and the explicit addView does the attaching and
        // needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131558470, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
