package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.withStarted
import com.obrovan.net.ErrorModel
import com.obrovan.utils.toast

suspend fun PaymentFragment.onGetPlansFailed(errorModel: ErrorModel) {
    // Shown once, when the fragment is at least STARTED.
    this.withStarted {
        toast(requireContext(), errorModel.message)
    }
}
