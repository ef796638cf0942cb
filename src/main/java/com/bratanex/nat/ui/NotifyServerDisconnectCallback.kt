/*
 * A String network callback that ignores both success and failure, so the request's outcome
 * changes nothing.
 */
package com.bratanex.nat.ui

import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback

class NotifyServerDisconnectCallback : GOutputNetCallback<String>() {
    override fun onSuccess(data: String?, message: String?) {
    }

    override fun onFailed(errorModel: ErrorModel) {
    }
}
