/*
 * Wraps one inflated layout with a ConstraintLayout root and keeps the root, two images and two
 * constraint layouts. Both inflate overloads end in bind, which also accepts a view inflated
 * elsewhere. bind checks a fixed sequence of child IDs, casting each to its expected type. It then
 * either builds the binding or throws NullPointerException for the first ID it cannot find.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentInviteFriendsBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout layoutTop;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final ImageView imageShare;

    public FragmentInviteFriendsBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull ConstraintLayout layoutTop,
            @NonNull ConstraintLayout layoutBottom,
            @NonNull ImageView imageShare) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.layoutTop = layoutTop;
        this.layoutBottom = layoutBottom;
        this.imageShare = imageShare;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentInviteFriendsBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so the parent only provides layout params. The manual addView
        // afterwards requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(2131558454, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentInviteFriendsBinding bind(@NonNull View rootView) {
        int id;
        // A null lookup breaks out of this block with id unchanged. For example, if imageShare's
        // ID is missing, the final TextView check never runs and imageShare's ID is the one
        // reported.
        missingId:
        {
            // The devices, forgot-password and login bindings look up this same ID. Changing that
            // ID name in one layout changes what each of those binds must find.
            id = 2131361895;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131361908;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = 2131361953;
            ConstraintLayout layoutTop = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = 2131362101;
            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = 2131362108;
            // The view under this ID must be a CardView, or the cast throws ClassCastException.
            CardView linearLayout4 = (CardView) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            id = 2131362362;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131362374;
            ConstraintLayout layoutBottom = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = 2131362413;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131362466;
            // imageShare comes from this lookup, the second-to-last check.
            ImageView imageShare = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageShare == null) {
                break missingId;
            }

            id = 2131362483;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // Only the root and four found views reach the constructor: the first image,
            // layoutTop, layoutBottom and imageShare, in that order.
            return new FragmentInviteFriendsBinding((ConstraintLayout) rootView, imageView,
                    layoutTop, layoutBottom, imageShare);
        }
        // The failing ID's resource name is appended to the message. getResourceName throws
        // NotFoundException for an ID with no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
