/*
 * On the main thread, caches the package list as JSON in settingsStorage, shows it and picks a
 * default plan; a null list does nothing.
 */
package com.bratanex.nat.ui.fragments.payment

import com.obrovan.model.packages.Package
import com.obrovan.utils.getBaseApplication
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun PaymentFragment.onPackageListReceived(dataList: List<Package>?) {
    CoroutineScope(Dispatchers.Main).launch {
        if (dataList != null) {
            getBaseApplication().settingsStorage.encode(
                "PURCHASE_PACKAGE_LIST",
                Gson().toJson(dataList)
            )
            updateUIWithPackages(dataList)
            // Prefers the first package whose recommend is "1", else falls back to the first
            // package.
            currentlySelectedPlan = dataList.firstOrNull { it.recommend == "1" }?.productId
                ?: dataList[0].productId
        }
    }
}
