/*
 * Keeps typed references to the views of one layout so callers can reach them without their own
 * lookups. Both inflate overloads inflate the layout resource and hand the result to bind. bind
 * looks up each required ID under the given root in a fixed order and stores four of the found
 * views in final fields. It throws as soon as one lookup returns null. A caller may also call bind
 * directly on a view it inflated itself, as long as the root is a ConstraintLayout.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentServerListBottomSheetBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RecyclerView serverRecyclerView;

    @NonNull
    public final ConstraintLayout listContainer;

    public FragmentServerListBottomSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout containerLayout) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.serverRecyclerView = recyclerView;
        this.listContainer = containerLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentServerListBottomSheetBinding bind(@NonNull View view) {
        // i is set to each ID just before it is looked up, so a failed check leaves i pointing at
        // that ID for the exception below. For example, if the view under 2131362278 is absent,
        // the message carries that ID's resource name.
        int i = 2131362113;
        ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362113);
        if (contentLayout != null) {
            i = 2131362276;
            // Views checked only against null, like this one, are required but not kept, and their
            // absence still aborts binding.
            if (((ImageView) ViewBindings.findChildViewById(view, 2131362276)) != null) {
                i = 2131362278;
                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362278);
                if (progressBar != null) {
                    i = 2131362287;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131362287);
                    if (recyclerView != null) {
                        i = 2131362344;
                        ConstraintLayout containerLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362344);
                        if (containerLayout != null) {
                            i = 2131362418;
                            if (((TextView) ViewBindings.findChildViewById(view, 2131362418)) != null) {
                                i = 2131362474;
                                if (((TextView) ViewBindings.findChildViewById(view, 2131362474)) != null) {
                                    i = 2131362480;
                                    if (((ImageView) ViewBindings.findChildViewById(view, 2131362480)) != null) {
                                        i = 2131362513;
                                        if (((TextView) ViewBindings.findChildViewById(view, 2131362513)) != null) {
                                            // If the given view is not a ConstraintLayout, this
                                            // cast throws ClassCastException instead of the
                                            // missing-view exception.
                                            return new FragmentServerListBottomSheetBinding((ConstraintLayout) view, contentLayout, progressBar, recyclerView, containerLayout);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every failed check ends here, and getResourceName turns the numeric ID in i into a
        // readable name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentServerListBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentServerListBottomSheetBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is passed so the inflater can build layout params for the root, but attaching
        // is left false here and done by the addView call below.
        View inflate = layoutInflater.inflate(2131558462, viewGroup, false);
        // When attachToParent is true, viewGroup must not be null. The one-argument overload
        // passes null with false and so returns an unattached view.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
