/*
 * Function object that calls the given owner producer afresh on each invoke, without caching.
 */
package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
