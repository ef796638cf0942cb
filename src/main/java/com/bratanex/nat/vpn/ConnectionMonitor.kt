package com.bratanex.nat.vpn

import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.os.SystemClock
import com.github.kr328.clash.core.Clash
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

/**
 * رقابة جودة الاتصال المستمرة بفحص دوري.
 *
 * الفاصل الزمني: 2 دقيقة في الحالة السليمة، 15 ثانية بعد أول فشل.
 *
 * يُرسل Broadcast بـ quality: Int
 *   (0=سليم, 1=فشل قصير, 2=فشل أكثر من 10 ثوانٍ, 3=حرج بعد 45 ثانية, 4=فقدان الشبكة)
 */
class ConnectionMonitor(
    private val context: Context,
    private val onCritical: () -> Unit  // callback: حرج متواصل
) {
    // ── حالة داخلية ────────────────────────────────────────────
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Only one loop runs at a time, because startCheckLoop cancels the previous job before
     * launching another.
     */
    private var checkJob: Job? = null

    /** مستوى الجودة الحالي */
    @Volatile private var currentQuality = 0

    /** وقت بداية تتابع الفشل (0 = لا يوجد فشل حالياً) */
    private var firstFailureTime = 0L

    /** شاشة مفتوحة؟ */
    @Volatile var isScreenOn = true

    /** متصل بالشبكة؟ */
    @Volatile var hasNetwork = true

    /** وقت آخر إضاءة شاشة (لتطبيق فترة Grace) */
    private var screenOnTime = 0L

    // ── دورة الحياة ────────────────────────────────────────────

    fun start() {
        currentQuality = 0
        firstFailureTime = 0L
        broadcastQuality(0)
        startCheckLoop(INTERVAL_NORMAL)
    }

    @Synchronized
    fun stop() {
        checkJob?.cancel()
        checkJob = null
        // This also cancels one-off checks launched by onScreenOn and onNetworkAvailable. The
        // scope is not cancelled, so start() can run again.
        scope.coroutineContext.cancelChildren()
    }

    // ── أحداث النظام ────────────────────────────────────────────

    /** استدعاء عند فقدان الشبكة */
    fun onNetworkLost() {
        hasNetwork = false
        // نُصفّر العداد ونحفظ المستوى 4، فيُبثّ أي مستوى لاحق من جديد
        firstFailureTime = 0L
        // 4 = فقدان الشبكة
        currentQuality = 4
        broadcastQuality(4)
    }

    /** استدعاء عند استعادة الشبكة — يُعيد الفحص بعد مهلة قصيرة */
    fun onNetworkAvailable() {
        hasNetwork = true
        scope.launch {
            delay(2_000)  // انتظار قصير قبل الفحص
            performHealthCheck()
        }
    }

    /** استدعاء عند إطفاء الشاشة — تعليق تصعيد الإنذارات */
    fun onScreenOff() {
        isScreenOn = false
    }

    /** استدعاء عند إضاءة الشاشة — إعادة فحص فوري مع فترة Grace */
    fun onScreenOn() {
        isScreenOn = true
        screenOnTime = SystemClock.elapsedRealtime()
        scope.launch {
            performHealthCheck()
        }
    }

    // ── حلقة الفحص ─────────────────────────────────────────────

    @Synchronized
    private fun startCheckLoop(intervalMs: Long) {
        checkJob?.cancel()
        checkJob = scope.launch {
            while (isActive) {
                // The wait comes first, so a new loop checks only after a full interval, not
                // immediately.
                delay(intervalMs)
                // The loop ends for good once the service stops, and only start() or a later check
                // result restarts it.
                if (!PioneerVpnService.isRunning()) break
                performHealthCheck()
            }
        }
    }

    private suspend fun performHealthCheck() {
        if (!PioneerVpnService.isRunning()) return
        if (!hasNetwork) return

        // تخطي الفحص في وضع Doze
        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        if (pm?.isDeviceIdleMode == true) return

        try {
            // A timeout throws TimeoutCancellationException, which is an Exception, so a slow
            // check counts as a failure; any other cancellation (a restarted loop, stop()) ends the
            // check without a result.
            withTimeout(10_000) {
                val deferred = Clash.healthCheck("GLOBAL")
                withContext(Dispatchers.IO) {
                    deferred.await()
                }
            }
            // ── نجاح الفحص ──────────────────────────────────────
            onCheckSuccess()
        } catch (e: Exception) {
            if (e is CancellationException && e !is TimeoutCancellationException) throw e
            // ── فشل الفحص ───────────────────────────────────────
            onCheckFailure()
        }
    }

    private fun onCheckSuccess() {
        currentQuality = 0
        broadcastQuality(0)
        firstFailureTime = 0L

        // العودة لوضع الفحص العادي
        startCheckLoop(INTERVAL_NORMAL)
    }

    private fun onCheckFailure() {
        val now = SystemClock.elapsedRealtime()
        // Only the first failure of a run switches to the rapid interval, so later failures don't
        // reset the loop's timer.
        if (firstFailureTime == 0L) {
            firstFailureTime = now
            // تسريع الفحص فوراً (من 2 دقيقة إلى 15 ثانية)
            startCheckLoop(INTERVAL_RAPID)
        }

        // With checks every 15 s, the durations are 0, 15, 30, 45 and 60 s, giving levels 1, 2, 2,
        // 2 and 3. 45 s is not above the threshold, and the check time itself adds slightly to
        // each step.
        val failureDuration = now - firstFailureTime

        // ── منطق تعليق الإنذارات عند إطفاء الشاشة ──
        // إذا كانت الشاشة مطفأة، نُعلّق تصعيد الإنذار (لكن لا نُصفّر firstFailureTime)
        if (!isScreenOn) return

        // ── Grace period بعد الإضاءة (5 ثوانٍ) ──
        if (now - screenOnTime < SCREEN_ON_GRACE) return

        // ── تحديد مستوى الإنذار بناءً على المدة الكلية ──
        val newQuality = when {
            failureDuration > WARNING_THRESHOLD -> {
                3   // أكثر من 45 ثانية = حرج
            }
            failureDuration > AMBER_THRESHOLD -> {
                2   // أكثر من 10 ثوانٍ
            }
            else -> {
                1   // أقل من 10 ثوانٍ
            }
        }

        // Broadcasts, and onCritical, fire only on a change of level, so staying at 3 calls
        // onCritical once.
        if (newQuality != currentQuality) {
            currentQuality = newQuality
            broadcastQuality(newQuality)

            if (newQuality == 3) {
                onCritical()
            }
        }
    }

    // ── إشعار الجودة ────────────────────────────────────────────

    private fun broadcastQuality(quality: Int) {
        context.sendBroadcast(
            Intent("com.bratanex.nat.action.CONNECTION_QUALITY").apply {
                // Restricting the broadcast to this package keeps other apps from receiving it.
                setPackage(context.packageName)
                putExtra("quality", quality)
            }
        )
    }

    companion object {
        private const val TAG = "ConnectionMonitor"

        // ── ثوابت الفواصل الزمنية ──────────────────────────────────
        /** فاصل الفحص في الحالة السليمة */
        private const val INTERVAL_NORMAL = 120_000L      // 2 دقيقة

        /** فاصل الفحص بعد أول فشل */
        private const val INTERVAL_RAPID = 15_000L        // 15 ثانية

        /** مدة الفشل المتواصل قبل الحالة الحرجة (3) */
        private const val WARNING_THRESHOLD = 45_000L     // 45 ثانية

        /** مدة الفشل المتواصل قبل المستوى 2 */
        private const val AMBER_THRESHOLD = 10_000L       // 10 ثوانٍ

        /** مهلة بعد تشغيل الشاشة قبل تصعيد الإنذار */
        private const val SCREEN_ON_GRACE = 5_000L
    }
}
