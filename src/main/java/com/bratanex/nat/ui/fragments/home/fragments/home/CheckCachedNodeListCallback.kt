package com.bratanex.nat.ui.fragments.home.fragments.home

import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NodeData
import com.obrovan.utils.getBaseApplication
import com.google.gson.Gson
import java.lang.ref.WeakReference

/**
 * Cached node list check callback.
 *
 * @property fragmentRef Reference to HomeFragment
 */
class CheckCachedNodeListCallback(private val fragmentRef: WeakReference<HomeFragment>) :
    GOutputNetCallback<NodeData>() {

    /**
     * The lifecycle check here changes nothing; failures are ignored either way.
     */
    override fun onFailed(errorModel: ErrorModel) {
        fragmentRef.get()?.runCatching {
            if (!isAdded || isDetached) {
                return@onFailed
            }
        }

    }

    /**
     * The return inside runCatching only leaves that lambda, so the node list is still saved when
     * the fragment is not added or detached; only a collected fragment stops it.
     */
    override fun onSuccess(t: NodeData?, notice: String?) {
        val fragment = fragmentRef.get() ?: return
        fragment.runCatching {
            if (!isAdded || isDetached) {
                return@onSuccess
            }
        }
        /**
         * Add the auto model to the node list as the first item
         */
        t?.vip?.add(0, getBaseApplication().autoModel)
        /**
         * Save Node list to storage as json
         */
        t?.run {
            // Stored under "SERVER_LIST"; a null vip list is saved as the JSON null.
            getBaseApplication().settingsStorage.encode(
                "SERVER_LIST", Gson().toJson(this.vip)
            )
        }
    }

}
