/*
 * Binds a layout with two password-style EditTexts, an image beside each one, and a leading image,
 * after confirming that fifteen required IDs exist under the root. bind works through the IDs one
 * at a time and records each in i before looking it up. A null result at any step stops binding
 * with an exception that names that ID. Six of the found views plus the root become final fields,
 * and the other nine are checked only for presence. The inflate overloads inflate the layout and
 * route the root through the same bind.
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

public final class FragmentSetPassMainBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final ImageView firstIconImage;

    @NonNull
    public final ImageView secondIconImage;

    @NonNull
    public final EditText passwordEditText;

    @NonNull
    public final EditText confirmPasswordEditText;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Three parameters share the type ImageView and two share EditText. A change in argument order
     * compiles but stores views in the wrong fields, so bind's call must follow this order.
     */
    public FragmentSetPassMainBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull ImageView passwordToggle, @NonNull ImageView confirmPasswordToggle, @NonNull EditText passwordInput, @NonNull EditText confirmPasswordInput, @NonNull ConstraintLayout actionLayout) {
        this.rootView = rootView;
        this.logoImage = backButton;
        this.firstIconImage = passwordToggle;
        this.secondIconImage = confirmPasswordToggle;
        this.passwordEditText = passwordInput;
        this.confirmPasswordEditText = confirmPasswordInput;
        this.contentLayout = actionLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSetPassMainBinding bind(@NonNull View view) {
        // Once an earlier step succeeds, i is overwritten before the next lookup. For example, if
        // 2131362246 is missing, i already equals 2131362246 when control reaches the throw.
        int i = 2131361841;
        // The first two ConstraintLayouts, like 2131362052, 2131362086, 2131362088, 2131362245,
        // 2131362361, 2131362362 and 2131362474, are tested only for presence, so a missing one
        // still prevents binding.
        if (((ConstraintLayout) ViewBindings.findChildViewById(view, 2131361841)) != null) {
            i = 2131361842;
            if (((ConstraintLayout) ViewBindings.findChildViewById(view, 2131361842)) != null) {
                i = 2131361895;
                ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
                if (backButton != null) {
                    i = 2131362052;
                    if (((TextView) ViewBindings.findChildViewById(view, 2131362052)) != null) {
                        i = 2131362086;
                        if (((ImageView) ViewBindings.findChildViewById(view, 2131362086)) != null) {
                            i = 2131362088;
                            if (((ImageView) ViewBindings.findChildViewById(view, 2131362088)) != null) {
                                i = 2131362243;
                                ImageView passwordToggle = (ImageView) ViewBindings.findChildViewById(view, 2131362243);
                                if (passwordToggle != null) {
                                    i = 2131362244;
                                    ImageView confirmPasswordToggle = (ImageView) ViewBindings.findChildViewById(view, 2131362244);
                                    if (confirmPasswordToggle != null) {
                                        i = 2131362245;
                                        if (((ConstraintLayout) ViewBindings.findChildViewById(view, 2131362245)) != null) {
                                            i = 2131362246;
                                            EditText passwordInput = (EditText) ViewBindings.findChildViewById(view, 2131362246);
                                            if (passwordInput != null) {
                                                i = 2131362247;
                                                EditText confirmPasswordInput = (EditText) ViewBindings.findChildViewById(view, 2131362247);
                                                if (confirmPasswordInput != null) {
                                                    i = 2131362308;
                                                    ConstraintLayout actionLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362308);
                                                    if (actionLayout != null) {
                                                        i = 2131362361;
                                                        if (((ImageView) ViewBindings.findChildViewById(view, 2131362361)) != null) {
                                                            i = 2131362362;
                                                            if (((TextView) ViewBindings.findChildViewById(view, 2131362362)) != null) {
                                                                i = 2131362474;
                                                                if (((TextView) ViewBindings.findChildViewById(view, 2131362474)) != null) {
                                                                    // bind is given the root view, and this cast
                                                                    // requires it to be a ConstraintLayout. Any other
                                                                    // class throws ClassCastException instead of the
                                                                    // missing-view exception.
                                                                    return new FragmentSetPassMainBinding((ConstraintLayout) view, backButton, passwordToggle, confirmPasswordToggle, passwordInput, confirmPasswordInput, actionLayout);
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
        // The message is built from i, which at this point is the ID of the failed lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentSetPassMainBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSetPassMainBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // The parent only supplies layout params, and attaching happens explicitly below.
        View inflate = layoutInflater.inflate(2131558464, viewGroup, false);
        // If attachToParent is true, viewGroup must be non-null. The one-argument overload passes
        // null and false.
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
