package com.bratanex.nat.vpn

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.bratanex.nat.common.util.MmkvManager

import com.obrovan.net.ErrorModel
import com.obrovan.net.GOutputNetCallback
import com.obrovan.net.NetUtils
import com.obrovan.utils.BaseParam

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 通过 WorkManager 发送断开连接请求。
 */
class DisconnectWorker(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    companion object {
        private const val TAG = "DisconnectWorker"
        /**
         * Input-data key read by doWork; when the enqueuer omits it, the id persisted in settings
         * is used instead.
         */
        const val KEY_CONNECT_ID = "connect_id"
    }

    override suspend fun doWork(): Result {
        val connectId = inputData.getString(KEY_CONNECT_ID)
            ?: MmkvManager.decodeSettingsString("vpn_persist_connect_id")

        // A null or blank id means there is nothing to disconnect, so the work reports success and
        // is never retried.
        if (connectId.isNullOrBlank()) {
            return Result.success()
        }

        // Suspends until the network callback reports either outcome.
        val success = sendDisconnectApi(connectId)

        // 无论 API 成功与否，清除持久化的连接 ID
        MmkvManager.encodeSettingsString("vpn_persist_connect_id", "")

        // Failure asks WorkManager to rerun doWork; because the persisted id was just cleared, a
        // rerun only finds an id if it came from input data.
        return if (success) Result.success() else Result.retry()
    }

    /**
     * Bridges the callback API to a suspend call: onSuccess resumes with true and onFailed with
     * false, whatever data or message arrives.
     */
    private suspend fun sendDisconnectApi(connectId: String): Boolean =
        suspendCancellableCoroutine { continuation ->
            val param = BaseParam().apply {
                put("type", "2")           // 2 = 断开
                put("connectid", connectId)
            }
            NetUtils.disconnectNode(param, object : GOutputNetCallback<String>() {
                override fun onSuccess(data: String?, message: String?) {
                    continuation.resume(true)
                }
                override fun onFailed(errorModel: ErrorModel) {
                    continuation.resume(false)
                }
            })
        }
}
