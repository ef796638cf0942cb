/*
 * Holds the views of one layout with a ConstraintLayout root: four EditText fields, an image, a
 * text view and two constraint layouts. Both inflate overloads end in bind, which is also usable
 * on a view inflated elsewhere. bind checks a fixed sequence of child IDs and casts each view to
 * its expected type. It either returns a binding built from the views it keeps or throws
 * NullPointerException naming the first missing ID.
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

public final class FragmentForgotPassBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final EditText editEmail;

    @NonNull
    public final ConstraintLayout layoutContainer;

    @NonNull
    public final EditText editCode;

    @NonNull
    public final EditText editNewPassword;

    @NonNull
    public final ConstraintLayout layoutButton;

    @NonNull
    public final TextView textView;

    @NonNull
    public final EditText editConfirmPassword;

    /**
     * The constructor trusts its arguments as given. Only bind ensures that they are non-null and
     * belong to the same view tree as rootView.
     */
    public FragmentForgotPassBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView imageView,
            @NonNull EditText editEmail,
            @NonNull ConstraintLayout layoutContainer,
            @NonNull EditText editCode,
            @NonNull EditText editNewPassword,
            @NonNull ConstraintLayout layoutButton,
            @NonNull TextView textView,
            @NonNull EditText editConfirmPassword) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.editEmail = editEmail;
        this.layoutContainer = layoutContainer;
        this.editCode = editCode;
        this.editNewPassword = editNewPassword;
        this.layoutButton = layoutButton;
        this.textView = textView;
        this.editConfirmPassword = editConfirmPassword;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentForgotPassBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentForgotPassBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attachToRoot false so the parent only shapes the root's
        // layout params. The optional attach follows and dereferences parent, so attachToParent
        // true with a null parent throws.
        View root = inflater.inflate(2131558452, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentForgotPassBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this labeled block keeps in id the ID whose lookup failed. For example,
        // a null for editCode's ID skips every later lookup and reports that ID.
        missingId:
        {
            // The devices, invite-friends and login bindings look up this same numeric ID, so all
            // four layouts use one ID name for the view they find here.
            id = 2131361895;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131362022;
            // editEmail must be an EditText. A view of another type under this ID throws
            // ClassCastException rather than the missing-view exception.
            EditText editEmail = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editEmail == null) {
                break missingId;
            }

            id = 2131362023;
            ImageView editEmailIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editEmailIcon == null) {
                break missingId;
            }

            id = 2131362024;
            ConstraintLayout layoutEmail = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutEmail == null) {
                break missingId;
            }

            id = 2131362086;
            ImageView editPasswordIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editPasswordIcon == null) {
                break missingId;
            }

            id = 2131362087;
            ImageView editPasswordIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editPasswordIcon2 == null) {
                break missingId;
            }

            id = 2131362131;
            // layoutContainer takes this view. The login binding stores a view under this same ID
            // as layoutForm.
            ConstraintLayout layoutContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }

            id = 2131362216;
            ConstraintLayout layoutDetails = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutDetails == null) {
                break missingId;
            }

            id = 2131362241;
            // editCode comes from the ID that the login binding stores as editPassword. Both
            // bindings expect an EditText there.
            EditText editCode = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editCode == null) {
                break missingId;
            }

            id = 2131362290;
            // editNewPassword comes from this lookup.
            EditText editNewPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editNewPassword == null) {
                break missingId;
            }

            id = 2131362291;
            ConstraintLayout layoutPassword = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutPassword == null) {
                break missingId;
            }

            id = 2131362349;
            // layoutButton and textView come from this lookup and the next one.
            ConstraintLayout layoutButton = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutButton == null) {
                break missingId;
            }

            id = 2131362350;
            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = 2131362362;
            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = 2131362419;
            TextView textView3 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = 2131362474;
            TextView textView4 = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = 2131362503;
            ConstraintLayout layoutConfirmPassword = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (layoutConfirmPassword == null) {
                break missingId;
            }

            id = 2131362504;
            // editConfirmPassword is the last EditText field filled. Only one more ID is checked
            // after it.
            EditText editConfirmPassword = (EditText) ViewBindings.findChildViewById(rootView, id);
            if (editConfirmPassword == null) {
                break missingId;
            }

            id = 2131362505;
            ImageView editPasswordIcon3 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (editPasswordIcon3 == null) {
                break missingId;
            }

            // The constructor receives four EditTexts in the order editEmail, editCode,
            // editNewPassword, editConfirmPassword. Because they share a type, a misordered call
            // would compile and put text into the wrong field.
            return new FragmentForgotPassBinding((ConstraintLayout) rootView, imageView, editEmail,
                    layoutContainer, editCode, editNewPassword, layoutButton, textView,
                    editConfirmPassword);
        }
        // This is reached only through a break. The ID's resource name is appended to "Missing
        // required view with ID: " to form the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
