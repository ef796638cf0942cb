package com.bratanex.nat.ui.fragments.home.fragments.home;

/**
 * Implemented by the Hilt component; called once from inject().
 */
public interface HomeFragment_GeneratedInjector {
    void injectHomeFragment(HomeFragment fragment);
}
