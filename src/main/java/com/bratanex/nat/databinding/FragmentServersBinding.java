/*
 * Binds the views of one layout to final fields after checking that all nine required IDs are
 * present under the root. Either inflate overload inflates the layout and passes the root to bind.
 * bind checks the IDs in a fixed order, keeps five of the found views and builds the binding. The
 * first missing ID ends the process with an exception that names it, so none of the fields is ever
 * left null.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentServersBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final RecyclerView serversRecyclerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CardView featuredCard;

    /**
     * The arguments are assigned to the fields in parameter order. The second argument becomes
     * logoImage and the last becomes featuredCard.
     */
    public FragmentServersBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout contentLayout, @NonNull ProgressBar progressBar, @NonNull CardView containerCard) {
        this.rootView = rootView;
        this.logoImage = backButton;
        this.serversRecyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.featuredCard = containerCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentServersBinding bind(@NonNull View view) {
        // i follows the ID being checked, so the exception at the end can name the first one that
        // was not found.
        int i = 2131361895;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
        if (backButton != null) {
            i = 2131361961;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, 2131361961);
            if (recyclerView != null) {
                i = 2131362113;
                ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362113);
                if (contentLayout != null) {
                    i = 2131362276;
                    // Lookups compared only with null, as here and for 2131362362, 2131362418,
                    // 2131362474 and 2131362514, make those views required without keeping them.
                    if (((ImageView) ViewBindings.findChildViewById(view, 2131362276)) != null) {
                        i = 2131362278;
                        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362278);
                        if (progressBar != null) {
                            i = 2131362344;
                            CardView containerCard = (CardView) ViewBindings.findChildViewById(view, 2131362344);
                            if (containerCard != null) {
                                i = 2131362362;
                                if (((TextView) ViewBindings.findChildViewById(view, 2131362362)) != null) {
                                    i = 2131362418;
                                    if (((TextView) ViewBindings.findChildViewById(view, 2131362418)) != null) {
                                        i = 2131362474;
                                        if (((TextView) ViewBindings.findChildViewById(view, 2131362474)) != null) {
                                            i = 2131362514;
                                            if (((TextView) ViewBindings.findChildViewById(view, 2131362514)) != null) {
                                                // The argument order must match the constructor.
                                                // Both ConstraintLayouts go through here: the cast
                                                // root first and contentLayout fourth, so swapping
                                                // them would compile and bind the wrong view.
                                                return new FragmentServersBinding((ConstraintLayout) view, backButton, recyclerView, contentLayout, progressBar, containerCard);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached from any nested check that failed, with i still holding that check's ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentServersBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentServersBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The inflater gets the parent only to derive layout params, and attaching is done
        // separately by addView below.
        View inflate = layoutInflater.inflate(2131558463, viewGroup, false);
        // A true attachToParent with a null viewGroup fails at addView. The one-argument overload
        // avoids this by passing false.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
