/*
 * Maps one inflated layout with a ConstraintLayout root onto a holder of text views, one image
 * view and several nested constraint layouts. Both inflate overloads end in bind, which is also
 * the entry point for a view inflated elsewhere. bind walks a fixed list of child IDs and casts
 * each found view to its expected type. It either builds the binding from the views it keeps or
 * throws on the first ID that finds nothing. Every field is final, so a binding is fixed to one
 * view tree for its whole life.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the root and fourteen of the views found by bind.
 */
public final class FragmentDrawerBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ConstraintLayout layoutRow;

    @NonNull
    public final TextView textLabel;

    @NonNull
    public final TextView textValue;

    @NonNull
    public final TextView textCaption;

    @NonNull
    public final ConstraintLayout layoutItem;

    @NonNull
    public final TextView textSubtitle;

    @NonNull
    public final ConstraintLayout layoutIcon;

    @NonNull
    public final ConstraintLayout layoutFooter;

    @NonNull
    public final ConstraintLayout layoutHeader;

    @NonNull
    public final TextView textCount;

    @NonNull
    public final TextView textStatus;

    @NonNull
    public final TextView textDetail;

    /**
     * The constructor only stores references and checks nothing. Going through bind is what
     * ensures every argument is non-null and comes from the same tree as rootView.
     */
    public FragmentDrawerBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView textView,
            @NonNull ImageView imageView,
            @NonNull ConstraintLayout layoutRow,
            @NonNull TextView textLabel,
            @NonNull TextView textValue,
            @NonNull TextView textCaption,
            @NonNull ConstraintLayout layoutItem,
            @NonNull TextView textSubtitle,
            @NonNull ConstraintLayout layoutIcon,
            @NonNull ConstraintLayout layoutFooter,
            @NonNull ConstraintLayout layoutHeader,
            @NonNull TextView textCount,
            @NonNull TextView textStatus,
            @NonNull TextView textDetail) {
        this.rootView = rootView;
        this.textView = textView;
        this.imageView = imageView;
        this.layoutRow = layoutRow;
        this.textLabel = textLabel;
        this.textValue = textValue;
        this.textCaption = textCaption;
        this.layoutItem = layoutItem;
        this.textSubtitle = textSubtitle;
        this.layoutIcon = layoutIcon;
        this.layoutFooter = layoutFooter;
        this.layoutHeader = layoutHeader;
        this.textCount = textCount;
        this.textStatus = textStatus;
        this.textDetail = textDetail;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDrawerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDrawerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so the parent can still give it proper layout params.
        // When attachToParent is true the parent must be non-null, since addView is called on it
        // directly.
        View root = inflater.inflate(2131558451, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDrawerBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block acts as a shared exit. For example, if the lookup for layoutRow's ID
        // returns null, break leaves id at that value, the lookups for textLabel onward never run,
        // and control goes straight to the exception below.
        missingId:
        {
            id = 2131361885;
            // The first lookup supplies the textView field, and the next one supplies imageView.
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131361935;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131361965;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = 2131361966;
            // layoutRow takes this view. If a view with this ID exists but is not a
            // ConstraintLayout, the cast throws ClassCastException here instead of the
            // missing-view exception.
            ConstraintLayout layoutRow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutRow == null) {
                break missingId;
            }

            id = 2131361967;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131361968;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            // These three consecutive IDs fill textLabel, textValue and textCaption, in that
            // order. Swapping any two would still compile, because all three are TextViews.
            id = 2131362034;
            TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textLabel == null) {
                break missingId;
            }

            id = 2131362035;
            TextView textValue = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textValue == null) {
                break missingId;
            }

            id = 2131362036;
            TextView textCaption = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textCaption == null) {
                break missingId;
            }

            id = 2131362202;
            // layoutItem comes from this lookup.
            ConstraintLayout layoutItem = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutItem == null) {
                break missingId;
            }

            id = 2131362203;
            ImageView imageView3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = 2131362204;
            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = 2131362205;
            TextView textView5 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = 2131362276;
            ImageView imageView4 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = 2131362289;
            // textSubtitle comes from this lookup.
            TextView textSubtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSubtitle == null) {
                break missingId;
            }

            id = 2131362344;
            // layoutIcon comes from this lookup.
            ConstraintLayout layoutIcon = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutIcon == null) {
                break missingId;
            }

            id = 2131362364;
            ImageView imageView5 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = 2131362365;
            // layoutFooter comes from this lookup.
            ConstraintLayout layoutFooter = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutFooter == null) {
                break missingId;
            }

            id = 2131362367;
            // The forgot-password and login bindings look up no view under this ID, but the
            // devices binding does. Resource IDs are named app-wide, so renaming this ID in one
            // layout changes what every binding using it must find.
            TextView textView6 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            id = 2131362368;
            TextView textView7 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = 2131362372;
            ImageView imageView6 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = 2131362373;
            // The layoutHeader field is filled from this lookup. The ConstraintLayout found a few
            // lookups later is a separate view that is checked the same way.
            ConstraintLayout layoutHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }

            id = 2131362375;
            TextView textView8 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = 2131362376;
            TextView textView9 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = 2131362467;
            // This view must be a LinearLayout, or the cast fails.
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = 2131362474;
            // textCount comes from this ID, which the forgot-password and login bindings also look
            // up in their own layouts.
            TextView textCount = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textCount == null) {
                break missingId;
            }

            id = 2131362479;
            ConstraintLayout layoutHeader2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader2 == null) {
                break missingId;
            }

            id = 2131362482;
            ImageView imageHeader = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageHeader == null) {
                break missingId;
            }

            id = 2131362500;
            // textStatus and textDetail come from these two consecutive IDs.
            TextView textStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textStatus == null) {
                break missingId;
            }

            id = 2131362501;
            TextView textDetail = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textDetail == null) {
                break missingId;
            }

            id = 2131362518;
            // This is the last presence check. The root cast and the constructor run only after
            // every lookup above has succeeded.
            TextView textView10 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            // the root is required to be a ConstraintLayout
            ConstraintLayout root = (ConstraintLayout) rootView;
            // The arguments must follow the constructor's parameter order exactly. Many of them
            // share the TextView or ConstraintLayout type, so a misordered pair would compile and
            // silently bind the wrong view to a field.
            return new FragmentDrawerBinding(root, textView, imageView,
                    layoutRow, textLabel, textValue, textCaption, layoutItem, textSubtitle,
                    layoutIcon, layoutFooter, layoutHeader, textCount, textStatus, textDetail);
        }
        // The failing ID is resolved to its resource name for the message.
        // Resources.getResourceName throws NotFoundException if the ID has no name in the app's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
