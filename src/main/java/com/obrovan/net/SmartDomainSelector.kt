/*
 * Picks the domain the app should use, relying on DomainPollingManager for both the cached best
 * domain and the polling that finds a new one. getOptimalDomain returns the cached domain unless a
 * refresh is forced, polls otherwise, and falls back to the cache if anything throws.
 * getStartupDomain gives a synchronous, non-null answer for launch, and getDomainSelectionStats
 * bundles the current state into a map.
 */
package com.obrovan.net

import android.util.Log
import com.obrovan.utils.baseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * 智能域名选择器
 * Smart Domain Selector for optimal domain selection
 */
object SmartDomainSelector {

    private const val TAG = "SmartDomainSelector"
    private const val DOMAIN_TEST_TIMEOUT = 5000L // 5秒超时

    /**
     * 获取最优域名 - 使用缓存优化，避免重复轮询
     * Get optimal domain with caching to avoid unnecessary polling
     */
    suspend fun getOptimalDomain(
        forceRefresh: Boolean = false,
        onProgress: ((String, String?) -> Unit)? = null
    ): String? {
        // Work runs on Dispatchers.IO, and onProgress is invoked from there, so a caller that
        // updates UI in the callback must switch threads itself.
        return withContext(Dispatchers.IO) {
            try {
                // 如果不强制刷新，优先使用缓存的域名
                if (!forceRefresh) {
                    val cachedDomain = DomainPollingManager.bestDomain
                    if (cachedDomain != null) {
                        onProgress?.invoke("使用缓存域名", cachedDomain)
                        // The labelled return leaves the withContext block with the cached value
                        // and skips polling entirely.
                        return@withContext cachedDomain
                    }
                    onProgress?.invoke("无缓存域名，正在轮询", null)
                } else {
                    onProgress?.invoke("强制刷新，正在轮询最佳域名", null)
                }

                // 使用轮询机制获取最快域名
                pollForBestDomain(onProgress)

            } catch (e: Exception) {
                Log.e(TAG, "Error getting optimal domain: ${e.message}", e)
                onProgress?.invoke("域名获取失败", null)
                // 返回缓存的域名作为最后的备选方案
                DomainPollingManager.bestDomain
            }
        }
    }

    /**
     * 轮询获取最快域名
     * Poll for the fastest domain
     */
    private suspend fun pollForBestDomain(onProgress: ((String, String?) -> Unit)?): String? {
        return withContext(Dispatchers.IO) {
            DomainPollingManager.pollForBestDomain(onProgress)
        }
    }

    /**
     * 测试域名连通性 - 简化版本
     * Test domain connectivity - Simplified version
     */
    private suspend fun testDomainConnectivity(domain: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                // 使用简单的方法测试域名可达性
                withTimeout(DOMAIN_TEST_TIMEOUT) {
                    // 模拟连通性测试，避免复杂的网络测试
                    delay(100) // 模拟网络延迟
                    // 假设域名都可访问
                    true
                }
            } catch (e: Exception) {
                false
            }
        }
    }

    /**
     * 获取轮询管理器中的域名统计信息
     * Get domain statistics from polling manager
     */
    fun getDomainSelectionStats(): Map<String, Any> {
        // Values have mixed types, hence Map<String, Any>; "none" is put in place of a missing
        // cached domain.
        return mapOf(
            "cached_domain" to (DomainPollingManager.bestDomain ?: "none"),
            "domain_stats" to DomainPollingManager.getDomainStats(),
            "available_domains" to baseApplication.domains
        )
    }

    /**
     * 获取启动时的初始域名
     * Get initial domain for startup
     */
    fun getStartupDomain(): String {
        return try {
            // Preference order is the cached best domain, then the first configured domain, then
            // the fixed fallback address, so the result is never null.
            DomainPollingManager.bestDomain
                ?: baseApplication.domains.firstOrNull()
                ?: "https://app.startup-host.example"
        } catch (e: Exception) {
            // An exception while reading either source also yields the fixed fallback address.
            Log.e(TAG, "Error getting startup domain: ${e.message}", e)
            "https://app.startup-host.example"
        }
    }
}
