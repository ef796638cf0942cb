/*
 * Returns the activity's default ViewModel factory each time it is invoked, alongside the store
 * and extras producers.
 */
package com.bratanex.nat.ui

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class HomeActivityViewModelFactoryProducer(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
