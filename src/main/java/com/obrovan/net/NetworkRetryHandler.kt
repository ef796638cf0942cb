package com.obrovan.net

import android.util.Log
import java.net.SocketException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.SSLException
import kotlin.math.min
import kotlin.math.pow
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay

/**
 * Network retry utility class
 * Supports retry strategies for network operations
 */
object NetworkRetryHandler {
    private const val TAG = "NetworkRetryHandler"
    private const val MAX_RETRY_COUNT = 3
    private const val BASE_DELAY_MS = 1000L
    private const val EXPONENTIAL_BASE = 2.0
    private const val MAX_DELAY_MS = 10000L

    /**
     * Calculate retry delay time (exponential backoff)
     */
    private fun calculateDelay(attempt: Int, error: Throwable): Long {
        val baseDelay = when (error) {
            is SocketException -> 2000L
            is SSLException -> 3000L
            is UnknownHostException -> 1000L
            else -> BASE_DELAY_MS
        }

        // Backoff doubles per attempt from an error-specific base, e.g. a SocketException gives
        // 2000, 4000, 8000 ms for attempts 0, 1, 2 before jitter.
        val exponentialDelay = (EXPONENTIAL_BASE.pow(attempt.toDouble()) * baseDelay).toLong()
        // Adds up to 10% random jitter so callers failing together do not retry in lockstep.
        val jitter = (Math.random() * 0.1 * exponentialDelay).toLong()
        // Caps the wait at 10 seconds, so an SSLException on attempt 2 (12000 ms plus jitter)
        // waits 10000 ms.
        return min(exponentialDelay + jitter, MAX_DELAY_MS)
    }

    /**
     * Record failure count
     */
    private val failureCount = ConcurrentHashMap<String, AtomicInteger>()
    private val lastFailureTime = ConcurrentHashMap<String, Long>()

    private fun recordFailure(operationName: String) {
        failureCount.computeIfAbsent(operationName) { AtomicInteger(0) }.incrementAndGet()
        lastFailureTime[operationName] = System.currentTimeMillis()
    }

    /**
     * Reset failure count
     */
    private fun resetFailureCount(operationName: String) {
        failureCount.remove(operationName)
        lastFailureTime.remove(operationName)
    }

    /**
     * Clean up timed-out failure records (over 30 minutes)
     */
    fun cleanupExpiredRecords() {
        val currentTime = System.currentTimeMillis()
        val expireTime = 30 * 60 * 1000L // 30 minutes

        // Filters a snapshot of entries, so removing keys afterwards does not disturb the
        // iteration.
        val expiredKeys = lastFailureTime
            .filter { (_, timestamp) -> currentTime - timestamp > expireTime }
            .keys

        expiredKeys.forEach { key ->
            failureCount.remove(key)
            lastFailureTime.remove(key)
        }

        if (expiredKeys.isNotEmpty()) {
        }
    }

    /**
     * Execute operation with retry
     */
    suspend fun <T> executeWithRetry(
        operationName: String,
        maxRetries: Int = MAX_RETRY_COUNT,
        operation: suspend () -> T
    ): RetryResult<T> {

        // Check if circuit breaker should be triggered
        if (shouldCircuitBreak(operationName)) {
            // Reports zero attempts because the operation is not invoked while the breaker is
            // open.
            return RetryResult.Failure(Exception("Circuit breaker active for $operationName"), 0)
        }

        var lastException: Exception? = null

        // Runs maxRetries + 1 attempts in total; with the default of 3 that is one call plus three
        // retries, sleeping only between attempts.
        repeat(maxRetries + 1) { attempt ->
            try {
                val result = operation()
                // A single success clears both the count and the timestamp, closing the breaker
                // for this name.
                resetFailureCount(operationName)
                return RetryResult.Success(result)
            } catch (e: Exception) {
                // A cancelled caller is not a failure; the operation's own timeout still is.
                if (e is CancellationException && e !is TimeoutCancellationException) throw e
                lastException = e
                // Every failed attempt counts, so one call that exhausts four attempts adds four
                // to the count the circuit breaker checks against its threshold of 5.
                recordFailure(operationName)

                // No delay after the final attempt; the loop ends and the last exception is
                // reported.
                if (attempt == maxRetries) {
                    return@repeat
                }

                val delayTime = calculateDelay(attempt, e)

                try {
                    delay(delayTime)
                } catch (cancellationException: CancellationException) {
                    // Coroutine cancellation ends the retry at once and goes on to the caller
                    throw cancellationException
                }
            }
        }

        Log.e(TAG, "$operationName failed after ${maxRetries + 1} attempts")
        // The fallback applies only when maxRetries is negative, since then no attempt runs.
        return RetryResult.Failure(lastException ?: Exception("Unknown error"), maxRetries + 1)
    }

    /**
     * Retry result wrapper
     */
    sealed class RetryResult<T> {
        data class Success<T>(val data: T) : RetryResult<T>()
        data class Failure<T>(val error: Throwable, val attemptCount: Int) : RetryResult<T>()
    }

    /**
     * Get failure count statistics for all operations
     */
    fun getAllStats(): Map<String, Pair<Int, Long?>> {
        return failureCount.keys.associateWith { getFailureStats(it) }
    }

    /**
     * Get failure count statistics
     */
    fun getFailureStats(operationName: String): Pair<Int, Long?> {
        val count = failureCount[operationName]?.get() ?: 0
        val lastTime = lastFailureTime[operationName]
        return Pair(count, lastTime)
    }

    /**
     * Check if circuit breaker should be triggered
     */
    fun shouldCircuitBreak(operationName: String, threshold: Int = 5): Boolean {
        val stats = getFailureStats(operationName)
        val count = stats.first
        val lastTime = stats.second

        // Count alone is not enough; a timestamp is needed to judge whether the failures are
        // recent.
        if (count >= threshold && lastTime != null) {
            val currentTime = System.currentTimeMillis()
            val timeSinceLastFailure = currentTime - lastTime

            // Within 5 minutes, if failure count exceeds threshold, trigger circuit breaker
            val circuitBreakTimeMs = 5 * 60 * 1000L // 5 minutes

            // Blocks calls only while the latest failure is under 5 minutes old; after that the
            // record is dropped and calls go through again.
            if (timeSinceLastFailure < circuitBreakTimeMs) {
                return true
            } else {
                // Circuit breaker time expired, reset count
                resetFailureCount(operationName)
            }
        }

        return false
    }
}
