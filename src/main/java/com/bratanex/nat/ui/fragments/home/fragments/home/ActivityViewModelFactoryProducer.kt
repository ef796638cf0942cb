/*
 * Returns the host activity's default ViewModel factory, looked up on each call, for creating
 * activity-scoped ViewModels.
 */
package com.bratanex.nat.ui.fragments.home.fragments.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProducer(private val fragment: Fragment) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
