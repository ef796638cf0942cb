/*
 * Binds a layout whose root is a ConstraintLayout. inflate builds the view tree from a layout
 * resource, optionally adds it to a parent, and hands it to bind. bind checks that six required
 * children exist and keeps the title TextView and one of the two Lottie animation views it looks
 * up. A missing child aborts with a NullPointerException naming its resource, so callers get
 * either a full binding or an exception, never a partial one.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLowSplashBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView titleText;
    public final LottieAnimationView animationView;

    public FragmentLowSplashBinding(ConstraintLayout rootView, TextView textView, LottieAnimationView lottieAnimationView) {
        this.rootView = rootView;
        this.titleText = textView;
        this.animationView = lottieAnimationView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup first stores its id in i, so the throw after the nested chain reports the first
     * view found missing in this order. For example, if the TextView is found but the first
     * Guideline is not, i is left at that Guideline's id.
     */
    public static FragmentLowSplashBinding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361885;
        TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131361885);
        if (textView != null) {
            i = 2131362071;
            // Both Guidelines, the first Lottie view and the ProgressBar are checked for presence
            // only and never kept, yet a layout without any of them still fails to bind.
            if ((Guideline) ViewBindings.findChildViewById(view, 2131362071) != null) {
                i = 2131362072;
                if ((Guideline) ViewBindings.findChildViewById(view, 2131362072) != null) {
                    i = 2131362133;
                    if ((LottieAnimationView) ViewBindings.findChildViewById(view, 2131362133) != null) {
                        i = 2131362139;
                        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(view, 2131362139);
                        if (lottieAnimationView != null) {
                            i = 2131362277;
                            if ((ProgressBar) ViewBindings.findChildViewById(view, 2131362277) != null) {
                                // The root is cast only after every child check passes, so a root
                                // of another type throws ClassCastException rather than the
                                // missing-view error.
                                return new FragmentLowSplashBinding((ConstraintLayout) view, textView, lottieAnimationView);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentLowSplashBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentLowSplashBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558456, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
