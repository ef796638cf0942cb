/*
 * Keeps Closeable objects under generated string ids in a process-wide concurrent map, so they can
 * be closed one at a time, all at once, or automatically once they are old. register issues ids
 * and stores entries. close, closeAll and the timed cleanup each remove entries and close them,
 * logging failures instead of rethrowing them. A coroutine on the IO dispatcher starts when the
 * object is first initialized and runs cleanup every minute until shutdown cancels its scope and
 * closes whatever remains.
 */
package com.obrovan.utils

import android.util.Log
import java.io.Closeable
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 资源管理器
 * 统一管理所有的 Closeable 资源，确保正确释放
 */
object ResourceManager {
    
    private const val TAG = "ResourceManager"
    
    // 使用线程安全的映射来存储资源
    private val registeredResources = ConcurrentHashMap<String, ManagedResource>()
    /**
     * Incremented before use, so ids start at resource_1 and never repeat within the process.
     */
    private val resourceIdGenerator = AtomicLong(0)
    
    // 资源监控协程作用域
    private val monitorScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    
    /**
     * Runs on first access to the object, so the monitor starts as soon as any member is touched.
     */
    init {
        // 启动资源监控协程，定期检查资源状态
        startResourceMonitor()
    }
    
    /**
     * 管理的资源信息
     */
    data class ManagedResource(
        val id: String,
        val resource: Closeable,
        val tag: String,
        val createdAt: Long = System.currentTimeMillis()
    )
    
    /**
     * 注册一个资源进行管理
     * @param resource 需要管理的资源
     * @param tag 资源标签，用于调试和分类
     * @return 资源ID，用于后续关闭
     */
    fun register(resource: Closeable, tag: String = "Unknown"): String {
        val id = "resource_${resourceIdGenerator.incrementAndGet()}"
        val managedResource = ManagedResource(id, resource, tag)
        registeredResources[id] = managedResource
        
        if (registeredResources.size > 10) {
        }
        
        return id
    }
    
    /**
     * 关闭指定的资源
     * @param resourceId 资源ID
     * @return 是否成功关闭
     */
    fun close(resourceId: String): Boolean {
        // Removing before closing means an unknown id and a failed close both return false, and a
        // resource whose close fails is not kept for retry.
        val managedResource = registeredResources.remove(resourceId) ?: return false
        
        return try {
            managedResource.resource.close()
            true
        } catch (e: Exception) {
            Log.e(TAG, "Failed to close resource: $resourceId (${managedResource.tag})", e)
            false
        }
    }
    
    /**
     * 关闭所有管理的资源
     */
    fun closeAll() {
        // Snapshot the values and remove just those, so resources registered while this runs are
        // neither closed here nor dropped unclosed.
        val resourcesToClose = registeredResources.values.toList()
        resourcesToClose.forEach { registeredResources.remove(it.id) }
        
        // Each close is guarded on its own, so one failure does not stop the rest.
        resourcesToClose.forEach { managedResource ->
            try {
                managedResource.resource.close()
            } catch (e: Exception) {
                Log.e(TAG, "Failed to force close resource: ${managedResource.id}", e)
            }
        }
    }
    
    /**
     * 使用try-with-resources模式安全地使用资源
     * @param resource 资源
     * @param tag 资源标签
     * @param block 使用资源的代码块
     * @return 代码块的返回值
     */
    inline fun <T : Closeable, R> use(resource: T, tag: String = "TempResource", block: (T) -> R): R {
        // The finally closes the resource even when block throws. A false result from close, for
        // example because cleanup already closed the entry, is ignored.
        val resourceId = register(resource, tag)
        return try {
            block(resource)
        } finally {
            close(resourceId)
        }
    }
    
    /**
     * 获取资源统计信息
     */
    fun getResourceStats(): Map<String, Int> {
        // Counts current entries per tag, for example two tagged Db and one tagged Http give
        // {Db=2, Http=1}.
        return registeredResources.values
            .groupBy { it.tag }
            .mapValues { it.value.size }
    }
    
    /**
     * 启动资源监控协程
     */
    private fun startResourceMonitor() {
        monitorScope.launch {
            while (true) {
                try {
                    // The delay comes first, so the first cleanup runs one minute after start.
                    delay(60_000) // 每分钟检查一次
                    cleanupExpiredResources()
                    logResourceStats()
                } catch (e: Exception) {
                    if (e is CancellationException) throw e // shutdown ends the loop
                    // Other errors are logged and the loop carries on to the next minute.
                    Log.e(TAG, "Resource monitor error", e)
                }
            }
        }
    }
    
    /**
     * 清理过期的资源（创建时间超过5分钟）
     */
    fun cleanupExpiredResources() {
        val currentTime = System.currentTimeMillis()
        val expiredResources = registeredResources.values.filter { resource ->
            val age = currentTime - resource.createdAt
            // 300000 ms, and the comparison is strictly greater, so an entry exactly five minutes
            // old waits for the next pass.
            age > 5 * 60 * 1000 // 5分钟
        }
        
        if (expiredResources.isNotEmpty()) {
            expiredResources.forEach { resource ->
                try {
                    resource.resource.close()
                    // Removal happens only after a successful close, so a resource whose close
                    // throws stays registered and is tried again on the next pass.
                    registeredResources.remove(resource.id)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to clean expired resource: ${resource.id}", e)
                }
            }
        }
    }
    
    /**
     * 记录资源统计信息
     */
    internal fun logResourceStats() {
        if (registeredResources.isNotEmpty()) {
            val stats = getResourceStats()
        }
    }
    
    /**
     * 关闭资源监控器
     */
    fun shutdown() {
        // Cancelling first ends the monitor loop at its next suspension point, then every
        // remaining entry is closed.
        monitorScope.cancel()
        closeAll()
    }
}
