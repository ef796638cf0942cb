package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.withStarted
import com.obrovan.model.packages.IAppRes

suspend fun PaymentFragment.onGetPlansSucceeded(data: IAppRes?) {
    // Runs once, when the fragment is at least STARTED, so a return to the screen keeps the
    // picked plan.
    this.withStarted {
        viewModel.packageList.value = data?.packages
        initData()
    }
}
