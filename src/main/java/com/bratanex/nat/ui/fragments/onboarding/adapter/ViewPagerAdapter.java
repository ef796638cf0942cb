/*
 * Pager adapter that makes one ViewPagerItemFragment per OnboardVPData entry, passing the entry as
 * a parcelable argument.
 */
package com.bratanex.nat.ui.fragments.onboarding.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ViewPagerAdapter extends FragmentStateAdapter {
    private final Fragment hostFragment;
    /**
     * Held by reference, so the page count follows the caller's list.
     */
    private final List<OnboardVPData> list;

    public ViewPagerAdapter(Fragment hostFragment, List<OnboardVPData> list) {
        // The host fragment's child fragment manager and lifecycle own the page fragments.
        super(hostFragment);
        Intrinsics.checkNotNullParameter(hostFragment, "fa");
        Intrinsics.checkNotNullParameter(list, "list");
        this.hostFragment = hostFragment;
        this.list = list;
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment;
        fragment = new ViewPagerItemFragment();
        Bundle bundle = new Bundle();
        // The key "fragmentData" must match the one ViewPagerItemFragment reads in onViewCreated.
        bundle.putParcelable("fragmentData", this.list.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return this.list.size();
    }
}
