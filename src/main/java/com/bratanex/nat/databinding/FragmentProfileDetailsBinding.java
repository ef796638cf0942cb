/*
 * Binds a layout whose root is a ScrollView. inflate builds the tree from a layout resource and
 * hands it to bind, which looks up twenty-six required children in a fixed order and throws a
 * NullPointerException naming the first one missing. Sixteen are kept in fields: seven
 * ConstraintLayouts, eight TextViews and one ImageView. The other ten (seven ImageViews, a
 * TextView, a ConstraintLayout and a nested ScrollView) are only checked for presence.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentProfileDetailsBinding implements ViewBinding {
    public final ScrollView rootView;
    public final ImageView ivBack;
    public final ConstraintLayout layoutApplicationForm;
    public final TextView tvEmailStatus;
    public final TextView tvMemberAction;
    public final ConstraintLayout layoutDeleteAccount;
    public final ConstraintLayout layoutMyPoints;
    public final TextView tvMemberPeriod;
    public final ConstraintLayout layoutPaidOrder;
    public final ConstraintLayout layoutPreservationArchives;
    public final ConstraintLayout layoutTopUpMembership;
    public final TextView tvMemberPeriodLabel;
    public final TextView tvPasswordStatus;
    public final ConstraintLayout layoutVipTestPlan;
    public final TextView tvUserNumber;
    public final TextView tvUserType;
    public final TextView viewMemberPeriod;

    /**
     * Seventeen arguments map by position; for example, firstLayout becomes layoutApplicationForm,
     * firstTextView tvEmailStatus, thirdTextView tvMemberPeriod and eighthTextView
     * viewMemberPeriod, which is typed TextView. No argument is null-checked; bind passes only
     * non-null views.
     */
    public FragmentProfileDetailsBinding(ScrollView rootView, ImageView imageView, ConstraintLayout firstLayout, TextView firstTextView, TextView secondTextView, ConstraintLayout secondLayout, ConstraintLayout thirdLayout, TextView thirdTextView, ConstraintLayout fourthLayout, ConstraintLayout fifthLayout, ConstraintLayout sixthLayout, TextView fourthTextView, TextView fifthTextView, ConstraintLayout seventhLayout, TextView sixthTextView, TextView seventhTextView, TextView eighthTextView) {
        this.rootView = rootView;
        this.ivBack = imageView;
        this.layoutApplicationForm = firstLayout;
        this.tvEmailStatus = firstTextView;
        this.tvMemberAction = secondTextView;
        this.layoutDeleteAccount = secondLayout;
        this.layoutMyPoints = thirdLayout;
        this.tvMemberPeriod = thirdTextView;
        this.layoutPaidOrder = fourthLayout;
        this.layoutPreservationArchives = fifthLayout;
        this.layoutTopUpMembership = sixthLayout;
        this.tvMemberPeriodLabel = fourthTextView;
        this.tvPasswordStatus = fifthTextView;
        this.layoutVipTestPlan = seventhLayout;
        this.tvUserNumber = sixthTextView;
        this.tvUserType = seventhTextView;
        this.viewMemberPeriod = eighthTextView;
    }

    /**
     * Returns the same object that was passed to bind, cast there to ScrollView.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Twenty-six lookups nest one inside another, each setting i first. For example, if the first
     * five succeed but the first of the five ImageViews after secondLayout is missing, i holds
     * that ImageView's id and the exception names it.
     */
    public static FragmentProfileDetailsBinding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361895;
        // This first lookup is the only ImageView kept, as ivBack. A null result passes the cast
        // and is caught by the null check below.
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
        if (imageView != null) {
            i = 2131361900;
            ConstraintLayout firstLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361900);
            if (firstLayout != null) {
                i = 2131361901;
                TextView firstTextView = (TextView) ViewBindings.findChildViewById(view, 2131361901);
                if (firstTextView != null) {
                    i = 2131361926;
                    TextView secondTextView = (TextView) ViewBindings.findChildViewById(view, 2131361926);
                    if (secondTextView != null) {
                        i = 2131361978;
                        ConstraintLayout secondLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131361978);
                        if (secondLayout != null) {
                            i = 2131362094;
                            // Five ImageViews are checked here in a row and none is stored;
                            // removing any of them from the layout makes bind throw even though no
                            // field refers to it.
                            if ((ImageView) ViewBindings.findChildViewById(view, 2131362094) != null) {
                                i = 2131362095;
                                if ((ImageView) ViewBindings.findChildViewById(view, 2131362095) != null) {
                                    i = 2131362096;
                                    if ((ImageView) ViewBindings.findChildViewById(view, 2131362096) != null) {
                                        i = 2131362097;
                                        if ((ImageView) ViewBindings.findChildViewById(view, 2131362097) != null) {
                                            i = 2131362098;
                                            if ((ImageView) ViewBindings.findChildViewById(view, 2131362098) != null) {
                                                i = 2131362113;
                                                // This ConstraintLayout is presence-only, unlike the
                                                // one found next, which becomes layoutMyPoints.
                                                if ((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362113) != null) {
                                                    i = 2131362130;
                                                    ConstraintLayout thirdLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362130);
                                                    if (thirdLayout != null) {
                                                        i = 2131362276;
                                                        // Another presence-only ImageView, checked between
                                                        // layoutMyPoints and tvMemberPeriod.
                                                        if ((ImageView) ViewBindings.findChildViewById(view, 2131362276) != null) {
                                                            i = 2131362289;
                                                            // thirdTextView becomes tvMemberPeriod, while
                                                            // tvMemberPeriodLabel and viewMemberPeriod receive
                                                            // fourthTextView and eighthTextView.
                                                            TextView thirdTextView = (TextView) ViewBindings.findChildViewById(view, 2131362289);
                                                            if (thirdTextView != null) {
                                                                i = 2131362344;
                                                                // fourthLayout and fifthLayout become
                                                                // layoutPaidOrder and layoutPreservationArchives.
                                                                ConstraintLayout fourthLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362344);
                                                                if (fourthLayout != null) {
                                                                    i = 2131362359;
                                                                    ConstraintLayout fifthLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362359);
                                                                    if (fifthLayout != null) {
                                                                        i = 2131362362;
                                                                        // This TextView id is also required by
                                                                        // FragmentPasswordSavedStateBinding,
                                                                        // FragmentPaymnetBinding and
                                                                        // FragmentSendCodeBinding. Each search is limited to
                                                                        // the view passed to bind, so sharing the id across
                                                                        // layouts causes no clash.
                                                                        if ((TextView) ViewBindings.findChildViewById(view, 2131362362) != null) {
                                                                            i = 2131362382;
                                                                            // sixthLayout becomes layoutTopUpMembership, and the
                                                                            // two TextViews after it become tvMemberPeriodLabel
                                                                            // and tvPasswordStatus.
                                                                            ConstraintLayout sixthLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362382);
                                                                            if (sixthLayout != null) {
                                                                                i = 2131362418;
                                                                                TextView fourthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362418);
                                                                                if (fourthTextView != null) {
                                                                                    i = 2131362419;
                                                                                    TextView fifthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362419);
                                                                                    if (fifthTextView != null) {
                                                                                        i = 2131362422;
                                                                                        // seventhLayout becomes layoutVipTestPlan; it is the
                                                                                        // last ConstraintLayout looked up.
                                                                                        ConstraintLayout seventhLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362422);
                                                                                        if (seventhLayout != null) {
                                                                                            i = 2131362469;
                                                                                            // A ScrollView is required inside the ScrollView
                                                                                            // root but is not stored; a layout without it fails
                                                                                            // here.
                                                                                            if ((ScrollView) ViewBindings.findChildViewById(view, 2131362469) != null) {
                                                                                                i = 2131362474;
                                                                                                TextView sixthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362474);
                                                                                                if (sixthTextView != null) {
                                                                                                    i = 2131362482;
                                                                                                    // This ImageView is presence-only; it sits between
                                                                                                    // sixthTextView, kept as tvUserNumber, and the last
                                                                                                    // two TextViews, tvUserType and viewMemberPeriod.
                                                                                                    if ((ImageView) ViewBindings.findChildViewById(view, 2131362482) != null) {
                                                                                                        i = 2131362500;
                                                                                                        TextView seventhTextView = (TextView) ViewBindings.findChildViewById(view, 2131362500);
                                                                                                        if (seventhTextView != null) {
                                                                                                            i = 2131362501;
                                                                                                            // The last lookup: if only this view is missing, the
                                                                                                            // exception names it after every earlier check has
                                                                                                            // passed.
                                                                                                            TextView eighthTextView = (TextView) ViewBindings.findChildViewById(view, 2131362501);
                                                                                                            if (eighthTextView != null) {
                                                                                                                // Reached only when all twenty-six lookups succeed.
                                                                                                                // The root cast to ScrollView happens only here, so
                                                                                                                // a root of the wrong type surfaces as
                                                                                                                // ClassCastException after the children pass.
                                                                                                                return new FragmentProfileDetailsBinding((ScrollView) view, imageView, firstLayout, firstTextView, secondTextView, secondLayout, thirdLayout, thirdTextView, fourthLayout, fifthLayout, sixthLayout, fourthTextView, fifthTextView, seventhLayout, sixthTextView, seventhTextView, eighthTextView);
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
        // After any failed check, i holds the id of the lookup that returned null. getResourceName
        // throws Resources.NotFoundException instead if the id is unknown to the resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    /**
     * Passing a null parent means the root gets no layout params generated from a parent and is
     * never attached.
     */
    public static FragmentProfileDetailsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentProfileDetailsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflation always uses attach false so the returned view is the layout root that bind
        // expects. The optional addView runs before bind, so a failed bind leaves the new view
        // already attached to viewGroup.
        View inflate = layoutInflater.inflate(2131558460, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
