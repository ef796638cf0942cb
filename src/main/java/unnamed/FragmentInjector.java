/*
 * Abstract type that joins the injector interfaces of the home, servers and server-list bottom
 * sheet fragments with the view-model factory entry point and a component marker, so that a single
 * implementation serves all of them.
 */
package unnamed;

import com.bratanex.nat.ui.fragments.home.fragments.home.HomeFragment_GeneratedInjector;
import com.bratanex.nat.ui.fragments.home.fragments.servers.ServerListBottomSheetFragment_GeneratedInjector;
import com.bratanex.nat.ui.fragments.home.fragments.servers.ServersFragment_GeneratedInjector;

public abstract class FragmentInjector implements HomeFragment_GeneratedInjector, ServerListBottomSheetFragment_GeneratedInjector, ServersFragment_GeneratedInjector, ViewModelFactoryHelpers.FragmentEntryPoint, GeneratedComponentMarker {
}
