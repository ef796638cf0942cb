package com.bratanex.nat.ui.fragments.home.fragments.servers;

/**
 * Implemented by the Hilt component; called once from inject().
 */
public interface ServersFragment_GeneratedInjector {
    void injectServersFragment(ServersFragment fragment);
}
