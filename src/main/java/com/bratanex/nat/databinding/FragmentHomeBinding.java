/*
 * Binds one ConstraintLayout-rooted layout into a holder of plain views, a LottieAnimationView and
 * three nested bindings built from sub-layouts. Both inflate overloads end in bind, which can also
 * take a view inflated elsewhere. bind checks child IDs in a fixed order. For three of them it
 * hands the found view to another binding class's bind and stores that result. Any ID whose lookup
 * returns null stops the walk and produces a NullPointerException naming that ID.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHomeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView imageBadge;

    @NonNull
    public final ConstraintLayout layoutContainer;

    /**
     * This field and the next two hold bindings rather than views. The views inside those
     * sub-layouts are reached through them, not through this class.
     */
    @NonNull
    public final ConnectedLayoutBinding connectedLayout;

    @NonNull
    public final ConectingLayoutBinding connectingLayout;

    @NonNull
    public final NotConLayoutBinding notConnectedLayout;

    @NonNull
    public final LottieAnimationView animationView;

    @NonNull
    public final ConstraintLayout bottomLayout;

    /**
     * The constructor only stores references, so callers that skip bind get no presence checks.
     */
    public FragmentHomeBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull LinearLayout linearLayout,
            @NonNull ImageView imageIcon,
            @NonNull TextView textView,
            @NonNull ImageView imageBadge,
            @NonNull ConstraintLayout layoutContainer,
            @NonNull ConnectedLayoutBinding connectedLayout,
            @NonNull ConectingLayoutBinding connectingLayout,
            @NonNull NotConLayoutBinding notConnectedLayout,
            @NonNull LottieAnimationView animationView,
            @NonNull ConstraintLayout bottomLayout) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.imageIcon = imageIcon;
        this.textView = textView;
        this.imageBadge = imageBadge;
        this.layoutContainer = layoutContainer;
        this.connectedLayout = connectedLayout;
        this.connectingLayout = connectingLayout;
        this.notConnectedLayout = notConnectedLayout;
        this.animationView = animationView;
        this.bottomLayout = bottomLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHomeBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so it still gets layout params from the parent. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(2131558453, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks here with id holding the failing ID. A nested bind call that
        // throws its own exception does not pass through this exit.
        missingId:
        {
            id = 2131361940;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131361942;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131361958;
            ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }

            id = 2131361960;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131362010;
            // The imageBadge field is filled from this lookup, which is held in the local
            // imageView2.
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = 2131362064;
            ConstraintLayout layoutContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = 2131362074;
            // The Guideline must exist and be a Guideline for bind to succeed, even though no
            // field holds it.
            Guideline guideline3 = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline3 == null) {
                break missingId;
            }

            id = 2131362102;
            // The view found under this ID is passed as the root of ConnectedLayoutBinding.bind.
            // That call runs before the next ID is checked, so an exception from it comes out of
            // this method ahead of any later missing-view check.
            View bottomContainerLayout = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainerLayout == null) {
                break missingId;
            }
            ConnectedLayoutBinding binding_connectedLayout = ConnectedLayoutBinding.bind(bottomContainerLayout);

            id = 2131362103;
            // The same pattern as above: the view under this ID becomes the root for
            // ConectingLayoutBinding.bind.
            View bottomContainerLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainerLayout1 == null) {
                break missingId;
            }
            ConectingLayoutBinding binding_connectingLayout = ConectingLayoutBinding.bind(bottomContainerLayout1);

            id = 2131362104;
            // The view under this ID becomes the root for NotConLayoutBinding.bind, which fills
            // the notConnectedLayout field.
            View bottomContainerLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (bottomContainerLayout2 == null) {
                break missingId;
            }
            NotConLayoutBinding binding_notConnectedLayout = NotConLayoutBinding.bind(bottomContainerLayout2);

            id = 2131362134;
            // The animation view must be a LottieAnimationView, so the layout has to declare that
            // class for this ID.
            LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
            if (lottieAnimationView == null) {
                break missingId;
            }

            id = 2131362347;
            ConstraintLayout bottomLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // The arguments follow the constructor's order. imageView2 lands in imageBadge, and
            // the three nested bindings fill connectedLayout, connectingLayout and
            // notConnectedLayout in that order.
            return new FragmentHomeBinding((ConstraintLayout) rootView, imageView, linearLayout,
                    imageIcon, textView, imageView2, layoutContainer,
                    binding_connectedLayout, binding_connectingLayout, binding_notConnectedLayout,
                    lottieAnimationView, bottomLayout);
        }
        // The numeric ID is turned into its resource name so the message identifies the missing
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
