package com.bratanex.nat.ui.fragments.payment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.obrovan.net.ErrorModel
import com.obrovan.utils.toast

suspend fun PaymentFragment.onGetPlansFailed(errorModel: ErrorModel) {
    // repeatOnLifecycle reruns this block every time the fragment returns to STARTED, so the toast
    // repeats.
    this.repeatOnLifecycle(Lifecycle.State.STARTED) {
        toast(requireContext(), errorModel.message)
    }
}
