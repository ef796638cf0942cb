/*
 * Binds a layout rooted in a ConstraintLayout that contains an EditText. inflate builds the tree
 * from a layout resource, and bind checks seven required children, keeping four of them: an
 * ImageView, the EditText, a ConstraintLayout and a TextView. If any child is missing, bind throws
 * a NullPointerException naming the first one absent in its lookup order.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSendCodeBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final ImageView iconImage;
    public final EditText codeInput;
    public final ConstraintLayout contentLayout;
    public final TextView submitText;

    /**
     * Arguments map by position to iconImage, codeInput, contentLayout and submitText; the
     * references are stored without null checks.
     */
    public FragmentSendCodeBinding(ConstraintLayout rootView, ImageView imageView, EditText editText, ConstraintLayout constraintLayout, TextView textView) {
        this.rootView = rootView;
        this.iconImage = imageView;
        this.codeInput = editText;
        this.contentLayout = constraintLayout;
        this.submitText = textView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentSendCodeBinding bind(View view) {
        // i tracks the id of the view being looked up, for the error message
        int i = 2131361841;
        // The first lookup is a ConstraintLayout checked for presence only, distinct from the one
        // kept later as contentLayout.
        if ((ConstraintLayout) ViewBindings.findChildViewById(view, 2131361841) != null) {
            i = 2131361895;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
            if (imageView != null) {
                i = 2131362030;
                EditText editText = (EditText) ViewBindings.findChildViewById(view, 2131362030);
                if (editText != null) {
                    i = 2131362088;
                    // This ImageView and the one after contentLayout are presence-only; only the
                    // ImageView found second is kept.
                    if ((ImageView) ViewBindings.findChildViewById(view, 2131362088) != null) {
                        i = 2131362351;
                        ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131362351);
                        if (constraintLayout != null) {
                            i = 2131362361;
                            if ((ImageView) ViewBindings.findChildViewById(view, 2131362361) != null) {
                                i = 2131362362;
                                TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131362362);
                                if (textView != null) {
                                    // Only here is the root cast to ConstraintLayout, after all
                                    // seven children were found.
                                    return new FragmentSendCodeBinding((ConstraintLayout) view, imageView, editText, constraintLayout, textView);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static FragmentSendCodeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static FragmentSendCodeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated with attach false so bind receives the layout root itself. addView runs only on
        // request, and a null viewGroup with attachToParent true throws there.
        View inflate = layoutInflater.inflate(2131558461, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
