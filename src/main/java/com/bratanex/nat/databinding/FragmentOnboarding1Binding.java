package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import unnamed.ViewUtils;

/**
 * Binding for an onboarding layout; seven of the eight children checked become fields.
 */
public final class FragmentOnboarding1Binding {
    public final ConstraintLayout rootView;
    public final ConstraintLayout firstLayout;
    public final ViewPager2 viewPager;
    public final ConstraintLayout secondLayout;
    public final ConstraintLayout thirdLayout;
    public final TextView firstTextView;
    public final TextView secondTextView;
    public final TabLayout tabLayout;

    public FragmentOnboarding1Binding(ConstraintLayout rootView, ConstraintLayout firstLayout, ViewPager2 viewPager, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, TextView firstTextView, TextView secondTextView, TabLayout tabLayout) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.viewPager = viewPager;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.tabLayout = tabLayout;
    }

    /**
     * Lookups run in a fixed order and stop at the first null, so later ids are never checked when
     * an earlier one is missing.
     */
    public static FragmentOnboarding1Binding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361885;
        // This view is required but not kept, so removing it from the layout still breaks bind.
        if ((TextView) ViewUtils.findChildViewById(view, 2131361885) != null) {
            i = 2131361894;
            ConstraintLayout firstLayout = (ConstraintLayout) ViewUtils.findChildViewById(view, 2131361894);
            if (firstLayout != null) {
                i = 2131362100;
                ViewPager2 viewPager = (ViewPager2) ViewUtils.findChildViewById(view, 2131362100);
                if (viewPager != null) {
                    i = 2131362131;
                    ConstraintLayout secondLayout = (ConstraintLayout) ViewUtils.findChildViewById(view, 2131362131);
                    if (secondLayout != null) {
                        i = 2131362217;
                        ConstraintLayout thirdLayout = (ConstraintLayout) ViewUtils.findChildViewById(view, 2131362217);
                        if (thirdLayout != null) {
                            i = 2131362288;
                            TextView firstTextView = (TextView) ViewUtils.findChildViewById(view, 2131362288);
                            if (firstTextView != null) {
                                i = 2131362385;
                                TextView secondTextView = (TextView) ViewUtils.findChildViewById(view, 2131362385);
                                if (secondTextView != null) {
                                    i = 2131362428;
                                    TabLayout tabLayout = (TabLayout) ViewUtils.findChildViewById(view, 2131362428);
                                    if (tabLayout != null) {
                                        // The root cast assumes a ConstraintLayout top element; a
                                        // different root type throws ClassCastException.
                                        return new FragmentOnboarding1Binding((ConstraintLayout) view, firstLayout, viewPager, secondLayout, thirdLayout, firstTextView, secondTextView, tabLayout);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // i was set just before the failed lookup, so the message names exactly that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentOnboarding1Binding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Passing false to inflate and calling addView afterwards keeps parent layout params while
     * letting the caller choose whether to attach.
     */
    public static FragmentOnboarding1Binding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View inflate = layoutInflater.inflate(2131558457, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
