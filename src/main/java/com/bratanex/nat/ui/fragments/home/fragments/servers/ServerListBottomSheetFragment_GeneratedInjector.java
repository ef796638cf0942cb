package com.bratanex.nat.ui.fragments.home.fragments.servers;

/**
 * Implemented by the Hilt component; called once from inject().
 */
public interface ServerListBottomSheetFragment_GeneratedInjector {
    void injectServerListBottomSheetFragment(ServerListBottomSheetFragment fragment);
}
