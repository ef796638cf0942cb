/*
 * Throttles requests by a string key across the process, using two shared static maps: one holds
 * the time each key was last allowed, the other flags keys whose request is still running.
 * canMakeRequest allows a key only when it is not flagged and at least 2000 ms have passed since
 * its last allowance. When it allows a key, it records the time and sets the flag. Callers must
 * call markRequestComplete after each allowed request, or the key stays refused until cleanup
 * drops its entry more than 10 s after its last allowance.
 */
package com.obrovan.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.Intrinsics;

/**
 * 网络请求频率控制器
 * 防止短时间内相同请求被重复发起
 */
public final class NetRequestThrottle {
    public static final NetRequestThrottle INSTANCE = new NetRequestThrottle();

    // 同一请求的最小间隔时间（毫秒）
    private static final long REQUEST_INTERVAL_MS = 2000L;

    // 请求时间记录：key = 请求标识, value = 上次请求时间
    static final ConcurrentHashMap<String, Long> requestTimestamps = new ConcurrentHashMap<>();

    // 正在进行中的请求标识
    private static final ConcurrentHashMap<String, Boolean> pendingRequests = new ConcurrentHashMap<>();



    /**
     * 检查是否允许发起请求
     *
     * @param requestKey 请求标识
     * @return true=允许请求, false=请求被频率限制阻止
     */
    public static synchronized boolean canMakeRequest(String requestKey) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        long now = System.currentTimeMillis();

        // 检查是否正在进行中
        if (Intrinsics.areEqual(pendingRequests.get(requestKey), Boolean.TRUE)) {
            return false;
        }

        // 检查是否在最小间隔时间内
        Long lastRequestTime = requestTimestamps.get(requestKey);
        // A key never seen counts as last allowed at 0, so the difference is the current epoch
        // time and always passes the 2000 ms check.
        long timeSinceLastRequest = now - (lastRequestTime != null ? lastRequestTime : 0L);

        // Example: a key allowed at 1000 ms and called again at 2500 ms gives 1500 and is refused;
        // a call at 3000 ms gives exactly 2000 and passes.
        if (timeSinceLastRequest < REQUEST_INTERVAL_MS) {
            long remainingSeconds = (REQUEST_INTERVAL_MS - timeSinceLastRequest) / 1000L;
            return false;
        }

        // 记录请求时间和状态
        requestTimestamps.put(requestKey, now);
        // The method is synchronized, so of two threads calling at the same moment with one key,
        // only the first passes the check and records.
        pendingRequests.put(requestKey, Boolean.TRUE);

        return true;
    }

    /**
     * 标记请求完成
     */
    public static void markRequestComplete(String requestKey) {
        Intrinsics.checkNotNullParameter(requestKey, "requestKey");
        pendingRequests.remove(requestKey);
    }

    /**
     * 清理过期的请求记录（防止内存泄漏）
     */
    public static void cleanup() {
        long now = System.currentTimeMillis();
        long expiryTime = 10000L; // 10秒前的记录可以清理

        // 找出所有过期的 key
        Map<String, Long> expiredKeys = new LinkedHashMap<>();
        for (Map.Entry<String, Long> entry : requestTimestamps.entrySet()) {
            if (now - entry.getValue() > expiryTime) {
                expiredKeys.put(entry.getKey(), entry.getValue());
            }
        }

        // 清理过期记录
        for (String key : expiredKeys.keySet()) {
            requestTimestamps.remove(key);
            // Dropping the flag as well unblocks a key that was never marked complete.
            pendingRequests.remove(key);
        }

        if (!expiredKeys.isEmpty()) {
            expiredKeys.size();
        }
    }

    /**
     * Returns the live shared map itself, reached through INSTANCE.
     */
    public final ConcurrentHashMap<String, Long> getRequestTimestamps() {
        return requestTimestamps;
    }

    // 防止实例化
    private NetRequestThrottle() {}
}
