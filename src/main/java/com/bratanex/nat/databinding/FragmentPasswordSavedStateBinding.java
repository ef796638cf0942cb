/*
 * Binds a layout rooted in a ConstraintLayout. inflate creates the tree and bind looks up six
 * children (two ImageViews, three TextViews and a ConstraintLayout) and stores every one of them.
 * A missing child makes bind throw a NullPointerException that names that child's resource, and no
 * partial binding is returned.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPasswordSavedStateBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView iconImage;
    public final TextView messageText;
    public final ConstraintLayout actionButton;
    public final ImageView statusImage;
    public final TextView titleText;
    public final TextView actionText;

    /**
     * Arguments map by position: firstImageView to iconImage, firstTextView to messageText, the
     * ConstraintLayout to actionButton, secondImageView to statusImage, secondTextView to
     * titleText, thirdTextView to actionText.
     */
    public FragmentPasswordSavedStateBinding(ConstraintLayout rootView, ImageView firstImageView, TextView firstTextView, ConstraintLayout constraintLayout, ImageView secondImageView, TextView secondTextView, TextView thirdTextView) {
        this.rootView = rootView;
        this.iconImage = firstImageView;
        this.messageText = firstTextView;
        this.actionButton = constraintLayout;
        this.statusImage = secondImageView;
        this.titleText = secondTextView;
        this.actionText = thirdTextView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Unlike the other bindings in this package, every lookup here is kept, so each check both
     * validates the layout and supplies a constructor argument. For example, if the first three
     * are found but the ImageView looked up fourth is not, the message names that ImageView's
     * resource.
     */
    public static FragmentPasswordSavedStateBinding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361895;
        ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
        if (firstImageView != null) {
            i = 2131361911;
            TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131361911);
            if (firstTextView != null) {
                i = 2131362308;
                ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362308);
                if (constraintLayout != null) {
                    i = 2131362361;
                    ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, 2131362361);
                    if (secondImageView != null) {
                        i = 2131362362;
                        TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131362362);
                        if (secondTextView != null) {
                            i = 2131362474;
                            TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131362474);
                            if (thirdTextView != null) {
                                // The root is cast to ConstraintLayout only here, after all six
                                // children were found.
                                return new FragmentPasswordSavedStateBinding((ConstraintLayout) view, firstImageView, firstTextView, constraintLayout, secondImageView, secondTextView, thirdTextView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentPasswordSavedStateBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentPasswordSavedStateBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // The layout resource is always inflated with attach false. When attachToParent is true
        // the view is added to viewGroup before binding, and a null viewGroup then fails at
        // addView.
        View inflate = layoutInflater.inflate(2131558458, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
