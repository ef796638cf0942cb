/*
 * Receives the package-list response and saves its packages as JSON under PURCHASE_PACKAGE_LIST in
 * settingsStorage. HomeFragment is held through a weak reference, and the save happens only while
 * that fragment still exists, is added and is not detached.
 */
package com.bratanex.nat.ui.fragments.home.fragments.home

import com.obrovan.model.packages.IAppRes
import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.utils.getBaseApplication
import com.google.gson.Gson
import java.lang.ref.WeakReference

/**
 * Stores the fetched package list (the answer to NetUtils.packageList).
 *
 * @property fragmentRef HomeFragment reference
 */
class GetNodeAndPackageListCallback(
    private val fragmentRef: WeakReference<HomeFragment>
) : GOutputNetCallback<IAppRes>() {
    override fun onFailed(errorModel: ErrorModel) {
        fragmentRef.get()?.runCatching {
            if (!isAdded || isDetached) {
                return@onFailed
            }
        }

    }

    override fun onSuccess(t: IAppRes?, notice: String?) {
        val fragment = fragmentRef.get() ?: return
        // Because runCatching is inline, return@onSuccess leaves onSuccess itself, so nothing is
        // stored for a removed fragment.
        fragment.runCatching {
            if (!isAdded || isDetached) {
                return@onSuccess
            }
        }

        // A null response or null packages field is stored as the JSON text "null".
        getBaseApplication().settingsStorage.encode(
            "PURCHASE_PACKAGE_LIST", Gson().toJson(t?.packages)
        )
    }

}
