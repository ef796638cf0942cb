/*
 * Binds a layout built around a CardView to final fields, after checking that eleven required IDs
 * exist under the root. bind runs the lookups in a fixed order and keeps six found views. It
 * requires the remaining five, two CardView-level or text checks and two LinearLayouts among them,
 * only to be present. A missing ID throws an exception naming it. inflate inflates the layout and
 * routes the root through bind.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemViewPaymentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CardView itemLayout;

    @NonNull
    public final TextView deviceNumText;

    @NonNull
    public final View recommendTag;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final ImageView selectIcon;

    @NonNull
    public final TextView titleText;

    /**
     * Three parameters are TextViews. Their position alone decides that 2131361988 goes to
     * deviceNumText, 2131362264 to priceText and 2131362471 to titleText.
     */
    public ItemViewPaymentBinding(@NonNull ConstraintLayout rootView, @NonNull CardView paymentCard, @NonNull TextView detailText, @NonNull View divider, @NonNull TextView priceText, @NonNull ImageView selectionIcon, @NonNull TextView planText) {
        this.rootView = rootView;
        this.itemLayout = paymentCard;
        this.deviceNumText = detailText;
        this.recommendTag = divider;
        this.priceText = priceText;
        this.selectIcon = selectionIcon;
        this.titleText = planText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemViewPaymentBinding bind(@NonNull View view) {
        // i records each ID before it is checked. For example, if 2131362270 is missing, the
        // exception names 2131362270 even though every earlier view was found.
        int i = 2131361904;
        CardView paymentCard = (CardView) ViewBindings.findChildViewById(view, 2131361904);
        if (paymentCard != null) {
            i = 2131361988;
            TextView detailText = (TextView) ViewBindings.findChildViewById(view, 2131361988);
            if (detailText != null) {
                i = 2131362001;
                View divider = ViewBindings.findChildViewById(view, 2131362001);
                if (divider != null) {
                    i = 2131362056;
                    // This CardView, the TextViews under 2131362232 and 2131362265, and the
                    // LinearLayouts under 2131362270 and 2131362515 are required only to exist and
                    // are not kept.
                    if (((CardView) ViewBindings.findChildViewById(view, 2131362056)) != null) {
                        i = 2131362232;
                        if (((TextView) ViewBindings.findChildViewById(view, 2131362232)) != null) {
                            i = 2131362264;
                            TextView priceText = (TextView) ViewBindings.findChildViewById(view, 2131362264);
                            if (priceText != null) {
                                i = 2131362265;
                                if (((TextView) ViewBindings.findChildViewById(view, 2131362265)) != null) {
                                    i = 2131362270;
                                    if (((LinearLayout) ViewBindings.findChildViewById(view, 2131362270)) != null) {
                                        i = 2131362284;
                                        ImageView selectionIcon = (ImageView) ViewBindings.findChildViewById(view, 2131362284);
                                        if (selectionIcon != null) {
                                            i = 2131362471;
                                            TextView planText = (TextView) ViewBindings.findChildViewById(view, 2131362471);
                                            if (planText != null) {
                                                i = 2131362515;
                                                if (((LinearLayout) ViewBindings.findChildViewById(view, 2131362515)) != null) {
                                                    // The root given to bind must be a ConstraintLayout,
                                                    // otherwise this cast throws ClassCastException.
                                                    return new ItemViewPaymentBinding((ConstraintLayout) view, paymentCard, detailText, divider, priceText, selectionIcon, planText);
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
        }
        // Every failed check reaches this line with i holding its ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static ItemViewPaymentBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static ItemViewPaymentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is done only by the addView below, which requires a non-null viewGroup when
        // attachToParent is true.
        View inflate = layoutInflater.inflate(2131558471, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
