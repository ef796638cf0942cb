/*
 * Tracks in-flight OkHttp calls in a concurrent map under generated ids, so they can be cancelled
 * singly, all at once, or automatically once older than five minutes. A caller registers a call to
 * get an id, then passes that id to safeHandleResponse or safeHandleFailure. These run the
 * caller's callback and then drop the entry in a finally block, so tracking ends even if the
 * callback throws. A background coroutine, started when the object is first used, sweeps stale
 * entries every minute until shutdown cancels its scope.
 */
package com.obrovan.utils

import android.util.Log

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import retrofit2.Response

import okhttp3.Call

/**
 * 增强的网络管理器
 */
object EnhancedNetworkManager {

    private const val TAG = "EnhancedNetworkManager"

    // 请求追踪
    private val activeRequests = ConcurrentHashMap<String, ManagedRequest>()
    /**
     * Atomic increments keep ids unique across threads; the first id issued is req_1.
     */
    private val requestIdGenerator = AtomicLong(0)

    // 协程作用域
    private val managerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 管理的请求包装类
     */
    data class ManagedRequest(
        val id: String,
        val call: Call,
        val tag: String,
        val createdAt: Long = System.currentTimeMillis()
    )

    /**
     * Runs once, on first access to the object, so the sweep starts with the first call into any
     * member.
     */
    init {
        // 启动定期清理任务
        startCleanupTimer()
    }

    /**
     * 注册请求
     */
    fun registerRequest(call: Call, tag: String = "Unknown"): String {
        val id = "req_${requestIdGenerator.incrementAndGet()}"
        val request = ManagedRequest(id, call, tag)
        activeRequests[id] = request

        return id
    }

    /**
     * 完成请求
     */
    fun completeRequest(requestId: String) {
        // remove returns null for unknown or already removed ids, so completing twice does
        // nothing.
        val request = activeRequests.remove(requestId)
        if (request != null) {
        }
    }

    /**
     * 取消特定请求
     */
    fun cancelRequest(requestId: String) {
        // The entry is removed before cancelling, so it is gone even if cancel throws.
        val request = activeRequests.remove(requestId)
        if (request != null) {
            try {
                if (!request.call.isCanceled()) {
                    request.call.cancel()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to cancel request: $requestId", e)
            }
        }
    }

    /**
     * 取消所有请求
     */
    fun cancelAllRequests() {
        // The values are copied before clearing, so cancellation walks a fixed list while new
        // registrations can land in the emptied map.
        val requests = activeRequests.values.toList()
        activeRequests.clear()

        requests.forEach { request ->
            try {
                if (!request.call.isCanceled()) {
                    request.call.cancel()
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to cancel request: ${request.id}", e)
            }
        }
    }

    /**
     * 清理过期请求
     */
    private fun cleanupExpiredRequests() {
        // At now = 400,000 ms the threshold is 100,000, so a request created at 99,999 is swept
        // and one created at 100,000 is kept.
        val expiredThreshold = System.currentTimeMillis() - 300_000L // 5分钟
        val expiredRequests = activeRequests.values.filter {
            it.createdAt < expiredThreshold
        }

        if (expiredRequests.isNotEmpty()) {
            expiredRequests.forEach { request ->
                try {
                    if (!request.call.isCanceled()) {
                        request.call.cancel()
                    }
                    // Removal follows cancel inside the try, so if cancel throws, the entry stays
                    // and the next sweep retries it.
                    activeRequests.remove(request.id)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to clean expired request: ${request.id}", e)
                }
            }
        }
    }

    /**
     * 启动清理定时器
     */
    private fun startCleanupTimer() {
        managerScope.launch {
            while (true) {
                try {
                    // The delay comes first, so the first sweep runs a minute after startup.
                    kotlinx.coroutines.delay(60_000L) // 每分钟清理一次
                    cleanupExpiredRequests()
                    logRequestStats()
                } catch (e: Exception) {
                    // Rethrowing cancellation lets the scope cancel end the loop instead of having
                    // it logged and retried forever.
                    if (e is CancellationException) throw e // shutdown ends the loop
                    Log.e(TAG, "Cleanup timer error", e)
                }
            }
        }
    }

    /**
     * 记录请求统计
     */
    private fun logRequestStats() {
        if (activeRequests.isNotEmpty()) {
            val statsByTag = activeRequests.values.groupBy { it.tag }.mapValues { it.value.size }
            val total = activeRequests.size
        }
    }

    /**
     * 安全地处理响应
     */
    fun <T> safeHandleResponse(
        requestId: String,
        response: Response<T>,
        onSuccess: (T?) -> Unit,
        onError: (Int, String) -> Unit
    ) {
        try {
            // isSuccessful covers status codes 200 to 299; any other code goes to onError with the
            // status message.
            if (response.isSuccessful) {
                onSuccess(response.body())
            } else {
                onError(response.code(), response.message())
            }
        } finally {
            // 确保资源清理
            try {
                // 清理响应体
                response.body()?.let { body ->
                    if (body is AutoCloseable) {
                        // Only bodies that implement AutoCloseable are closed; other parsed
                        // objects are left as they are.
                        body.close()
                    }
                }
                // 清理错误体
                response.errorBody()?.close()
            } catch (e: Exception) {
                // 忽略清理失败
            }

            // In the finally block, so the entry is removed whichever callback ran and even if it
            // threw.
            completeRequest(requestId)
        }
    }

    /**
     * 安全地处理错误
     */
    fun safeHandleFailure(
        requestId: String,
        call: Call,
        throwable: Throwable,
        onError: (String) -> Unit
    ) {
        try {
            // A throwable with no message still reaches onError, with the fallback text.
            val errorMessage = throwable.message ?: "Unknown error"
            onError(errorMessage)
        } finally {
            // 确保资源清理
            try {
                if (!call.isCanceled()) {
                    call.cancel()
                }
            } catch (e: Exception) {
                // 忽略取消失败
            }

            completeRequest(requestId)
        }
    }

    /**
     * 获取当前活跃请求统计
     */
    fun getRequestStats(): Map<String, Int> {
        val stats = mutableMapOf<String, Int>()
        // Counts entries per tag into a new map, so later changes to the tracker do not alter the
        // returned result.
        activeRequests.values.groupBy { it.tag }.forEach { (tag, requests) ->
            stats[tag] = requests.size
        }
        return stats
    }

    /**
     * 关闭管理器
     */
    fun shutdown() {
        // The scope is cancelled first, ending the sweep loop; it is never recreated, so the timer
        // stays stopped after shutdown.
        managerScope.cancel()
        cancelAllRequests()
    }
}
