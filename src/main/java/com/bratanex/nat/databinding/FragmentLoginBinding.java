/*
 * Builds a holder for one ConstraintLayout-rooted layout with two EditText fields, two images, two
 * text views and a form container. Both inflate overloads end in bind, which can also take a view
 * inflated elsewhere. bind looks up child IDs in a fixed order, casting each found view. It
 * returns the binding once every check passes and throws NullPointerException for the first ID
 * that finds nothing.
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
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLoginBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final EditText editUsername;

    @NonNull
    public final ImageView imageLogo;

    @NonNull
    public final TextView textTitle;

    @NonNull
    public final ConstraintLayout layoutForm;

    @NonNull
    public final EditText editPassword;

    @NonNull
    public final ImageView imageToggle;

    @NonNull
    public final TextView textSubmit;

    /**
     * The constructor stores what it is given. Non-null, same-tree views are ensured only when it
     * is reached through bind.
     */
    public FragmentLoginBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull EditText editUsername,
            @NonNull ImageView imageLogo,
            @NonNull TextView textTitle,
            @NonNull ConstraintLayout layoutForm,
            @NonNull EditText editPassword,
            @NonNull ImageView imageToggle,
            @NonNull TextView textSubmit) {
        this.rootView = rootView;
        this.editUsername = editUsername;
        this.imageLogo = imageLogo;
        this.textTitle = textTitle;
        this.layoutForm = layoutForm;
        this.editPassword = editPassword;
        this.imageToggle = imageToggle;
        this.textSubmit = textSubmit;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is inflated unattached so it still gets the parent's layout params. A true
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(2131558455, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        int id;
        // id is set just before each lookup, so when a lookup returns null the break carries that
        // exact ID to the error path below.
        missingId:
        {
            id = 2131361840;
            // editUsername is the first lookup and must be an EditText.
            EditText editUsername = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editUsername == null) {
                break missingId;
            }

            id = 2131361841;
            ConstraintLayout layoutContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = 2131361842;
            ConstraintLayout layoutDetails = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDetails == null) {
                break missingId;
            }

            id = 2131361895;
            // imageLogo comes from the ID that the devices, forgot-password and invite-friends
            // bindings also look up.
            ImageView imageLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageLogo == null) {
                break missingId;
            }

            id = 2131362052;
            TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            id = 2131362071;
            // The Guideline must exist and be a Guideline even though no field keeps it.
            Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = 2131362086;
            ImageView imageLock = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageLock == null) {
                break missingId;
            }

            id = 2131362088;
            ImageView imageUser = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageUser == null) {
                break missingId;
            }

            id = 2131362131;
            // layoutForm comes from the ID that the forgot-password binding stores as
            // layoutContainer.
            ConstraintLayout layoutForm = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutForm == null) {
                break missingId;
            }

            id = 2131362133;
            ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = 2131362241;
            // editPassword comes from the ID that the forgot-password binding stores as editCode.
            // Both expect an EditText.
            EditText editPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editPassword == null) {
                break missingId;
            }

            id = 2131362242;
            // imageToggle comes from the ID right after editPassword's.
            ImageView imageToggle = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageToggle == null) {
                break missingId;
            }

            id = 2131362245;
            ConstraintLayout layoutPassword = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPassword == null) {
                break missingId;
            }

            id = 2131362288;
            // textSubmit must be a TextView, so the layout must use TextView or a subclass for
            // this ID.
            TextView textSubmit = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textSubmit == null) {
                break missingId;
            }

            id = 2131362474;
            TextView textView13 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView13 == null) {
                break missingId;
            }

            // The constructor takes editUsername and editPassword, both EditTexts, in separate
            // positions. Swapping them would compile but bind each field to the other view.
            return new FragmentLoginBinding((ConstraintLayout) rootView, editUsername, imageLogo,
                    textTitle, layoutForm, editPassword, imageToggle, textSubmit);
        }
        // This is reached only by a break. The message joins "Missing required view with ID: "
        // with the resource name of the ID left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
