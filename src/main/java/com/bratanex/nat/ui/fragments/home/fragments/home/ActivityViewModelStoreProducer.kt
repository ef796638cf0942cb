/*
 * Returns the host activity's ViewModelStore, so ViewModels obtained through it are shared with
 * that activity.
 */
package com.bratanex.nat.ui.fragments.home.fragments.home

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProducer(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
