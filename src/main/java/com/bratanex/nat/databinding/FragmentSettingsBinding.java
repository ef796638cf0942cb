/*
 * Binds a scroll-view layout whose content includes a nested binding. bind looks up a back image
 * and a second view under the root, then hands that second view to SecondarySettingsBinding.bind.
 * It then confirms two more IDs before building the binding. Any missing ID throws with its
 * resource name.
 */
package com.bratanex.nat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSettingsBinding implements ViewBinding {

    @NonNull
    public final ScrollView rootView;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final SecondarySettingsBinding secondarySettings;

    public FragmentSettingsBinding(@NonNull ScrollView rootView, @NonNull ImageView backButton, @NonNull SecondarySettingsBinding secondarySettings) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.secondarySettings = secondarySettings;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View view) {
        // settingsView is assigned inside the condition below so that the lookup and its null test
        // fit into one check.
        View settingsView;
        int i = 2131361895;
        ImageView backButton = (ImageView) ViewBindings.findChildViewById(view, 2131361895);
        // Because of short-circuiting, if backButton is null then i still holds 2131361895.
        // Otherwise i becomes 2131362343 in the same expression, so the throw names whichever
        // lookup failed.
        if (backButton == null || (settingsView = ViewBindings.findChildViewById(view, (i = 2131362343))) == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        }
        // The nested bind runs before 2131362361 and 2131362362 are checked, so anything it throws
        // comes ahead of those checks.
        SecondarySettingsBinding settingsBinding = SecondarySettingsBinding.bind(settingsView);
        // A missing 2131362361 is recorded in i here, and a missing 2131362362 in the else branch.
        // Both fall through to the single throw after this block.
        if (((ImageView) ViewBindings.findChildViewById(view, 2131362361)) == null) {
            i = 2131362361;
        } else if (((TextView) ViewBindings.findChildViewById(view, 2131362362)) != null) {
            // The cast requires the root passed to bind to be a ScrollView.
            return new FragmentSettingsBinding((ScrollView) view, backButton, settingsBinding);
        } else {
            i = 2131362362;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Attaching is done only by the explicit addView below, which needs a non-null viewGroup
        // when attachToParent is true.
        View inflate = layoutInflater.inflate(2131558465, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
