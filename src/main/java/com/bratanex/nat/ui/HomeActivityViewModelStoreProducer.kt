/*
 * Supplies the activity's ViewModelStore, so ViewModels obtained through it are scoped to that
 * activity.
 */
package com.bratanex.nat.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class HomeActivityViewModelStoreProducer(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
