/*
 * Rate-limits actions per string key by remembering, in one shared thread-safe map, the last time
 * each key was let through. canClick both checks and records, so a true result has already started
 * the key's next window. reset and clearAll drop entries so the next check passes, and cleanup
 * prunes entries older than five seconds. The View extension forwards a click only when canClick
 * allows it.
 */
package com.obrovan.utils

import android.view.View

import java.util.concurrent.ConcurrentHashMap

object ClickThrottle {
    
    private val clickTimestamps = ConcurrentHashMap<String, Long>()
    
    private const val DEFAULT_THROTTLE_TIME = 1000L
    
    /**
     * 检查是否可以点击
     */
    fun canClick(key: String, throttleTime: Long = DEFAULT_THROTTLE_TIME): Boolean {
        val currentTime = System.currentTimeMillis()
        // A missing key counts as time zero, so the first call for any key passes.
        val lastClickTime = clickTimestamps[key] ?: 0

        val timeDiff = currentTime - lastClickTime

        // With the default 1000 ms, an allowed click at t=1000 then one at t=1500 gives a
        // difference of 500, so the second is refused and the stored time stays 1000.
        return if (timeDiff >= throttleTime) {
            clickTimestamps[key] = currentTime
            true
        } else {
            val remainingTime = (throttleTime - timeDiff) / 1000
            false
        }
    }
    
    /**
     * 清理过期记录
     */
    fun cleanup() {
        val currentTime = System.currentTimeMillis()
        val expiredKeys = clickTimestamps.filterValues { timestamp ->
            currentTime - timestamp > 5000 // 5秒后清理
        }.keys
        
        expiredKeys.forEach { clickTimestamps.remove(it) }

        if (expiredKeys.isNotEmpty()) {
        }
    }

    /**
     * 重置特定key的计时器
     */
    fun reset(key: String) {
        clickTimestamps.remove(key)
    }

    /**
     * 清除所有计时器
     */
    fun clearAll() {
        clickTimestamps.clear()
    }

    /**
     * 设置防抖点击监听
     */
    fun View.setThrottleClickListener(throttleTime: Long = 1000L, onClick: (View) -> Unit) {
        setOnClickListener { view ->
            val key = "view_${view.id}_${view.hashCode()}"
            if (canClick(key, throttleTime)) {
                onClick(view)
            }
        }
    }
}
