/*
 * Returns the package that owns a Google Play services common string resource, or the app's own
 * package name when that resource can't be found.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.google.android.gms.common.R;

public final class PackageNames {
    public static String getResourcePackageName(Context context) {
        try {
            return context.getResources().getResourcePackageName(R.string.common_google_play_services_unknown_issue);
        } catch (Resources.NotFoundException e) {
            return context.getPackageName();
        }
    }
}
