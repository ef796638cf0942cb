package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.model.packages.IAppRes

suspend fun PaymentFragment.onGetPlansSucceeded(data: IAppRes?) {
    // This block reruns on each return to STARTED, reassigning the list and calling initData
    // again.
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        viewModel.packageList.value = data?.packages
        initData()
    }
}
