/*
 * Binds a layout rooted in a ConstraintLayout that holds a ViewPager2, a TabLayout, three inner
 * ConstraintLayouts and TextViews. inflate creates the tree from a layout resource without
 * attaching it, adds it to the parent only on request, then calls bind. bind looks up eight
 * children in a fixed order and either returns a binding holding seven of them or throws a
 * NullPointerException naming the first one absent.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentOnboarding1Binding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout bottomLayout;
    public final ViewPager2 viewPager;
    public final ConstraintLayout middleLayout;
    public final ConstraintLayout topLayout;
    public final TextView descriptionText;
    public final TextView titleText;
    public final TabLayout tabLayout;

    /**
     * Arguments map by position: firstLayout goes to bottomLayout, secondLayout to middleLayout,
     * thirdLayout to topLayout, firstTextView to descriptionText and secondTextView to titleText.
     * Nothing is null-checked here; bind only calls this after every lookup returned non-null, but
     * a direct caller could pass null.
     */
    public FragmentOnboarding1Binding(ConstraintLayout rootView, ConstraintLayout firstLayout, ViewPager2 viewPager, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, TextView firstTextView, TextView secondTextView, TabLayout tabLayout) {
        this.rootView = rootView;
        this.bottomLayout = firstLayout;
        this.viewPager = viewPager;
        this.middleLayout = secondLayout;
        this.topLayout = thirdLayout;
        this.descriptionText = firstTextView;
        this.titleText = secondTextView;
        this.tabLayout = tabLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentOnboarding1Binding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361885;
        // The first TextView is a presence-only check: its absence fails the bind, but no field
        // keeps it.
        if ((TextView) ViewBindings.findChildViewById(view, 2131361885) != null) {
            i = 2131361894;
            ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361894);
            if (firstLayout != null) {
                i = 2131362100;
                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(view, 2131362100);
                if (viewPager != null) {
                    i = 2131362131;
                    ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362131);
                    if (secondLayout != null) {
                        i = 2131362217;
                        ConstraintLayout thirdLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362217);
                        if (thirdLayout != null) {
                            i = 2131362288;
                            TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131362288);
                            if (firstTextView != null) {
                                i = 2131362385;
                                TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131362385);
                                if (secondTextView != null) {
                                    i = 2131362428;
                                    TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(view, 2131362428);
                                    if (tabLayout != null) {
                                        // Only reached when all eight lookups succeed. The root
                                        // cast to ConstraintLayout happens here, so a root of
                                        // another type with all children present throws
                                        // ClassCastException.
                                        return new FragmentOnboarding1Binding((ConstraintLayout) view, firstLayout, viewPager, secondLayout, thirdLayout, firstTextView, secondTextView, tabLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentOnboarding1Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentOnboarding1Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflating with attach set to false lets the parent supply layout params while leaving
        // attachment to the explicit addView below, so bind always receives the inflated root
        // itself. viewGroup must be non-null when attachToParent is true.
        View inflate = layoutInflater.inflate(2131558457, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
