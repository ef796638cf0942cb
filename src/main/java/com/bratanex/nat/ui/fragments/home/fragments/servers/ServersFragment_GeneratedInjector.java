/*
 * Entry point in the fragment component that Hilt_ServersFragment casts its component to for
 * injecting a ServersFragment.
 */
package com.bratanex.nat.ui.fragments.home.fragments.servers;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint @InstallIn(FragmentComponent.class)
public interface ServersFragment_GeneratedInjector {
    void injectServersFragment(ServersFragment fragment);
}
