/*
 * Routes a dialog button click to one of three static handlers, chosen by the integer type given
 * at construction, and passes along the stored target, text and dialog together with the clicked
 * view. The target is cast without a check, so it must be an instance of the class that type
 * selects, or the click throws ClassCastException.
 */
package com.bratanex.nat.ui;

import android.app.Dialog;
import android.view.View;

import com.bratanex.nat.ui.fragments.devices.LoggedInDevicesFragment;
import com.bratanex.nat.ui.fragments.home.fragments.home.HomeFragment;

public final class DialogClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final String text;
    public final Dialog dialog;

    public DialogClickListener(Object target, String text, Dialog dialog, int type) {
        this.type = type;
        this.target = target;
        this.text = text;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                HomeActivity.onNoticeClick((HomeActivity) this.target, this.text, this.dialog, view);
                return;
            case 1:
                LoggedInDevicesFragment.confirmDeleteClick((LoggedInDevicesFragment) this.target, this.text, this.dialog, view);
                return;
            // Any type other than 0 or 1, negatives included, lands here.
            default:
                HomeFragment.onNoticeClick((HomeFragment) this.target, this.text, this.dialog, view);
                return;
        }
    }
}
