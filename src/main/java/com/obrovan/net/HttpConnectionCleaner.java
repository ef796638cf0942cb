package com.obrovan.net;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * HTTP Connection Cleaner Utility
 *
 * This utility provides methods to trigger cleanup of HTTP connections,
 * either immediately or periodically on a background daemon thread.
 */
public final class HttpConnectionCleaner {

    private static final String TAG = "HttpConnectionCleaner";
    private static ScheduledExecutorService cleanupExecutor;

    public static final HttpConnectionCleaner INSTANCE = new HttpConnectionCleaner();

    private HttpConnectionCleaner() {
    }

    /**
     * Performs immediate cleanup of HTTP connections
     */
    public static void cleanupNow() {
        try {
            performCleanup();
        } catch (Exception e) {
        }
    }

    /**
     * Starts periodic cleanup every 5 minutes
     */
    public static void startPeriodicCleanup() {
        // Shuts down any earlier executor first, so repeated calls never leave two schedules
        // running.
        stopPeriodicCleanup(); // Stop any existing cleanup task

        // A daemon thread does not keep the process alive, and minimum priority keeps cleanup from
        // competing with UI work.
        cleanupExecutor = Executors.newSingleThreadScheduledExecutor(
                HttpConnectionCleaner::createCleanupThread
        );

        // Fixed delay counts from the end of each run, so slow runs never overlap; the first run
        // comes 300 s after start.
        cleanupExecutor.scheduleWithFixedDelay(
                () -> HttpConnectionCleaner.runCleanupTask(),
                300, 300, TimeUnit.SECONDS // Start after 5 minutes, then every 5 minutes
        );
    }

    /**
     * Stops the periodic cleanup task
     */
    public static void stopPeriodicCleanup() {
        if (cleanupExecutor != null) {
            cleanupExecutor.shutdown();
            try {
                // Waits at most one second for a running task before interrupting it.
                if (!cleanupExecutor.awaitTermination(1, TimeUnit.SECONDS)) {
                    cleanupExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                cleanupExecutor.shutdownNow();
                // Restores the interrupt flag so callers can still see the interruption.
                Thread.currentThread().interrupt();
            }
        }
        // Cleared in every case, so a later start always creates a new executor.
        cleanupExecutor = null;
    }

    // 叶子方法：执行实际的清理操作
    private static void performCleanup() {
        try {
            // 使用统一配置类的清理方法
            NetConfigUtils.clearConnectionPool();
        } catch (Exception e) {
            // 忽略清理错误
        }
    }

    // 叶子方法：创建清理线程
    private static Thread createCleanupThread(Runnable r) {
        Thread thread = new Thread(r, TAG);
        thread.setDaemon(true);
        thread.setPriority(Thread.MIN_PRIORITY);
        return thread;
    }

    // 叶子方法：运行清理任务
    private static void runCleanupTask() {
        try {
            // Errors are caught so one failure does not cancel the schedule; an uncaught exception
            // would suppress all later runs.
            performCleanup();
        } catch (Exception e) {
        }
    }
}
