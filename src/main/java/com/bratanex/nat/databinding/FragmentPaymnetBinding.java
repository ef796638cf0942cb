/*
 * Binds a layout whose root is a ScrollView. inflate builds the tree from a layout resource, and
 * bind walks twenty-seven required children in a fixed order, failing with a NullPointerException
 * that names the first one absent. Fifteen of those children are kept in fields alongside the
 * root, and the other twelve are only verified. Each search result is cast to the widget type the
 * code expects, so a child with the right id but another widget type throws ClassCastException
 * instead.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentPaymnetBinding implements ViewBinding {
    public final ScrollView rootView;
    public final TextView titleText;
    public final ImageView iconImage;
    public final LinearLayout detailsLayout;
    public final TextView labelText;
    public final TextView dateText;
    public final TextView valueText;
    public final TextView amountText;
    public final TextView statusText;
    public final CardView summaryCard;
    public final CardView detailCard;
    public final TextView buttonText;
    public final ProgressBar progressBar;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView footerText;

    /**
     * Sixteen arguments map by position to the fields in declaration order; for example,
     * fifthTextView becomes amountText and secondImageView becomes firstImage. bind relies on this
     * order, so reordering parameters must be mirrored in its final constructor call.
     */
    public FragmentPaymnetBinding(ScrollView rootView, TextView firstTextView, ImageView firstImageView, LinearLayout linearLayout, TextView secondTextView, TextView thirdTextView, TextView fourthTextView, TextView fifthTextView, TextView sixthTextView, CardView firstCardView, CardView secondCardView, TextView seventhTextView, ProgressBar progressBar, ImageView secondImageView, ImageView thirdImageView, TextView eighthTextView) {
        this.rootView = rootView;
        this.titleText = firstTextView;
        this.iconImage = firstImageView;
        this.detailsLayout = linearLayout;
        this.labelText = secondTextView;
        this.dateText = thirdTextView;
        this.valueText = fourthTextView;
        this.amountText = fifthTextView;
        this.statusText = sixthTextView;
        this.summaryCard = firstCardView;
        this.detailCard = secondCardView;
        this.buttonText = seventhTextView;
        this.progressBar = progressBar;
        this.firstImage = secondImageView;
        this.secondImage = thirdImageView;
        this.footerText = eighthTextView;
    }

    /**
     * Narrows the ViewBinding return type to ScrollView, matching the cast applied to the root in
     * bind.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * The lookups run as one nested chain. For example, if the first two are found but the
     * TextView looked up third is absent, i holds that third id when control falls through to the
     * throw.
     */
    public static FragmentPaymnetBinding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361876;
        // The first lookup becomes titleText and the second iconImage. Casting a null result is
        // legal in Java, so an absent view reaches the null check rather than failing at the cast.
        TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131361876);
        if (firstTextView != null) {
            i = 2131361895;
            ImageView firstImageView = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
            if (firstImageView != null) {
                i = 2131361907;
                // Presence-only: this TextView must exist for the bind to succeed, but no field
                // keeps it. The same holds for every other lookup whose result is only compared
                // with null.
                if ((TextView) ViewBindings.findChildViewById(view, 2131361907) != null) {
                    i = 2131361948;
                    // linearLayout becomes detailsLayout; the view with this id must really be a
                    // LinearLayout or the cast throws.
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131361948);
                    if (linearLayout != null) {
                        i = 2131361955;
                        TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131361955);
                        if (secondTextView != null) {
                            i = 2131361999;
                            if ((TextView) ViewBindings.findChildViewById(view, 2131361999) != null) {
                                i = 2131362127;
                                if ((TextView) ViewBindings.findChildViewById(view, 2131362127) != null) {
                                    i = 2131362256;
                                    TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131362256);
                                    if (thirdTextView != null) {
                                        i = 2131362257;
                                        TextView fourthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362257);
                                        if (fourthTextView != null) {
                                            i = 2131362258;
                                            // In this run of TextView lookups, this one and the
                                            // one after sixthTextView are verified but discarded,
                                            // while the others become dateText, valueText,
                                            // amountText and statusText.
                                            if ((TextView) ViewBindings.findChildViewById(view, 2131362258) != null) {
                                                i = 2131362259;
                                                TextView fifthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362259);
                                                if (fifthTextView != null) {
                                                    i = 2131362260;
                                                    TextView sixthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362260);
                                                    if (sixthTextView != null) {
                                                        i = 2131362261;
                                                        if ((TextView) ViewBindings.findChildViewById(view, 2131362261) != null) {
                                                            i = 2131362262;
                                                            // The two CardViews found next are kept as
                                                            // summaryCard and detailCard, while the CardView
                                                            // after them is checked for presence only.
                                                            CardView firstCardView = (CardView) ViewBindings.findChildViewById(view, 2131362262);
                                                            if (firstCardView != null) {
                                                                i = 2131362263;
                                                                CardView secondCardView = (CardView) ViewBindings.findChildViewById(view, 2131362263);
                                                                if (secondCardView != null) {
                                                                    i = 2131362269;
                                                                    if ((CardView) ViewBindings.findChildViewById(view, 2131362269) != null) {
                                                                        i = 2131362273;
                                                                        // seventhTextView is kept as buttonText; it is the
                                                                        // last stored view before the pair of ProgressBar
                                                                        // lookups.
                                                                        TextView seventhTextView = (TextView) ViewBindings.findChildViewById(view, 2131362273);
                                                                        if (seventhTextView != null) {
                                                                            i = 2131362277;
                                                                            // Two ProgressBar lookups follow: this first one is
                                                                            // presence-only and the second becomes the
                                                                            // progressBar field, so a layout holding just one of
                                                                            // the two ids fails to bind.
                                                                            if ((ProgressBar) ViewBindings.findChildViewById(view, 2131362277) != null) {
                                                                                i = 2131362278;
                                                                                ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, 2131362278);
                                                                                if (progressBar != null) {
                                                                                    i = 2131362282;
                                                                                    // These two ImageViews become firstImage and
                                                                                    // secondImage, in that order.
                                                                                    ImageView secondImageView = (ImageView) ViewBindings.findChildViewById(view, 2131362282);
                                                                                    if (secondImageView != null) {
                                                                                        i = 2131362283;
                                                                                        ImageView thirdImageView = (ImageView) ViewBindings.findChildViewById(view, 2131362283);
                                                                                        if (thirdImageView != null) {
                                                                                            // This id and the next also appear in other bindings
                                                                                            // in this package. Lookups are limited to the view
                                                                                            // passed to bind, so the same id in another layout
                                                                                            // does not interfere.
                                                                                            i = 2131362361;
                                                                                            // The last checks in this chain are presence-only
                                                                                            // except the one stored as footerText.
                                                                                            if ((ImageView) ViewBindings.findChildViewById(view, 2131362361) != null) {
                                                                                                i = 2131362362;
                                                                                                if ((TextView) ViewBindings.findChildViewById(view, 2131362362) != null) {
                                                                                                    i = 2131362418;
                                                                                                    if ((TextView) ViewBindings.findChildViewById(view, 2131362418) != null) {
                                                                                                        i = 2131362446;
                                                                                                        TextView eighthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362446);
                                                                                                        if (eighthTextView != null) {
                                                                                                            i = 2131362474;
                                                                                                            // The final checks must all pass before the
                                                                                                            // constructor runs; a missing view here still throws
                                                                                                            // even though footerText was already found.
                                                                                                            if ((TextView) ViewBindings.findChildViewById(view, 2131362474) != null) {
                                                                                                                i = 2131362502;
                                                                                                                if ((TextView) ViewBindings.findChildViewById(view, 2131362502) != null) {
                                                                                                                    // The root is cast to ScrollView only once every
                                                                                                                    // child exists, so a root of another type fails here
                                                                                                                    // with ClassCastException, never with the
                                                                                                                    // missing-view message.
                                                                                                                    return new FragmentPaymnetBinding((ScrollView) view, firstTextView, firstImageView, linearLayout, secondTextView, thirdTextView, fourthTextView, fifthTextView, sixthTextView, firstCardView, secondCardView, seventhTextView, progressBar, secondImageView, thirdImageView, eighthTextView);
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
                        }
                    }
                }
            }
        }
        // Reached only by falling through the nested checks. getResourceName turns i into the
        // resource's name, and throws Resources.NotFoundException instead if that id has no
        // resource.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Inflates with no parent, so the inflater has no parent from which to generate layout params
     * for the root, and the result stays detached.
     */
    public static FragmentPaymnetBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentPaymnetBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated with attach false so the returned view is the layout's own root, which
        // bind casts to ScrollView. When attachToParent is true, viewGroup must be non-null or
        // addView throws.
        View inflate = layoutInflater.inflate(2131558459, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
