/*
 * Wires a verification screen's views to final fields. Either inflate overload inflates the layout
 * and passes the root to bind. bind checks eleven IDs in a fixed order, keeping nine of the views
 * and requiring the other two only to exist. The first null lookup throws an exception that names
 * the missing ID, so every field of a returned binding refers to a found view.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for a code-entry screen with four separate EditText fields, firstCodeEditText to
 * fourthCodeEditText, that hold one code between them.
 */
public final class FragmentVerifyCodeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Filled from the ImageView under 2131361895, which bind calls backButton.
     */
    @NonNull
    public final ImageView logoImage;

    /**
     * Filled from the TextView under 2131361911.
     */
    @NonNull
    public final TextView resendText;

    /**
     * Filled from the ConstraintLayout under 2131362351, which the constructor calls codeLayout.
     * It is not rootView.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Filled from the TextView under 2131362420, which bind calls messageText.
     */
    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final EditText fourthCodeEditText;

    /**
     * Filled from the EditText under 2131362424, the second of the four code lookups.
     */
    @NonNull
    public final EditText firstCodeEditText;

    /**
     * Filled from the EditText under 2131362425.
     */
    @NonNull
    public final EditText secondCodeEditText;

    /**
     * Filled from the EditText under 2131362426, the last of the four code lookups.
     */
    @NonNull
    public final EditText thirdCodeEditText;

    /**
     * Filled from the TextView under 2131362474.
     */
    @NonNull
    public final TextView titleText;

    /**
     * The four EditText parameters share a type, so only their position decides which field each
     * one fills. codeInput1 through codeInput4 land in fourthCodeEditText, firstCodeEditText,
     * secondCodeEditText and thirdCodeEditText in that order.
     */
    public FragmentVerifyCodeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull TextView resendText, @NonNull ConstraintLayout codeLayout, @NonNull TextView messageText, @NonNull EditText codeInput1, @NonNull EditText codeInput2, @NonNull EditText codeInput3, @NonNull EditText codeInput4, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.logoImage = backButton;
        this.resendText = resendText;
        this.contentLayout = codeLayout;
        this.subtitleText = messageText;
        this.fourthCodeEditText = codeInput1;
        this.firstCodeEditText = codeInput2;
        this.secondCodeEditText = codeInput3;
        this.thirdCodeEditText = codeInput4;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentVerifyCodeBinding bind(@NonNull View view) {
        // i tracks the ID of the current lookup. For example, a missing 2131362425 leaves i at
        // 2131362425, and that ID's name appears in the exception.
        int i = 2131361895;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
        if (backButton != null) {
            i = 2131361911;
            TextView resendText = (TextView) ViewBindings.findChildViewById(view, 2131361911);
            if (resendText != null) {
                i = 2131362351;
                ConstraintLayout codeLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362351);
                if (codeLayout != null) {
                    i = 2131362362;
                    // This TextView and the ConstraintLayout under 2131362468 are tested only
                    // against null. They are required for binding but are not stored.
                    if (((TextView) ViewBindings.findChildViewById(view, 2131362362)) != null) {
                        i = 2131362420;
                        TextView messageText = (TextView) ViewBindings.findChildViewById(view, 2131362420);
                        if (messageText != null) {
                            i = 2131362423;
                            // The four code fields use consecutive IDs, 2131362423 to 2131362426,
                            // numbered in the order of their names (digit_fourth, _one, _second,
                            // _third), so the first of them is the fourth field of the code.
                            EditText codeInput1 = (EditText) ViewBindings.findChildViewById(view, 2131362423);
                            if (codeInput1 != null) {
                                i = 2131362424;
                                EditText codeInput2 = (EditText) ViewBindings.findChildViewById(view, 2131362424);
                                if (codeInput2 != null) {
                                    i = 2131362425;
                                    EditText codeInput3 = (EditText) ViewBindings.findChildViewById(view, 2131362425);
                                    if (codeInput3 != null) {
                                        i = 2131362426;
                                        EditText codeInput4 = (EditText) ViewBindings.findChildViewById(view, 2131362426);
                                        if (codeInput4 != null) {
                                            i = 2131362468;
                                            if (((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362468)) != null) {
                                                i = 2131362474;
                                                TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131362474);
                                                if (titleText != null) {
                                                    // The cast requires the root given to bind to be a
                                                    // ConstraintLayout. Any other class throws
                                                    // ClassCastException rather than the missing-view
                                                    // exception.
                                                    return new FragmentVerifyCodeBinding((ConstraintLayout) view, backButton, resendText, codeLayout, messageText, codeInput1, codeInput2, codeInput3, codeInput4, titleText);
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
        // Every failed lookup falls through to this single throw.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentVerifyCodeBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent is used only for layout params, and attaching is done by the explicit
        // addView, which needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(2131558466, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
