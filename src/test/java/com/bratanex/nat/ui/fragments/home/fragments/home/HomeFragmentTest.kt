/*
 * Drives the home screen's connect button under Robolectric against the rule's local server. It
 * covers the VPN consent, PioneerVpnService, the disconnect, and the disconnect report that goes
 * through WorkManager. The @Before step installs a process-wide WorkManager whose clock is wall
 * time pinned to the looper's uptime, so retry backoff passes only as the main looper is advanced.
 * connect is the shared path every connecting test takes before it disconnects, and disconnectWork
 * reads the unique "disconnect" work whose state and attempt count the tests poll.
 */
package com.bratanex.nat.ui.fragments.home.fragments.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.os.SystemClock
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.bratanex.nat.R
import com.bratanex.nat.common.util.MmkvManager
import com.bratanex.nat.testing.AppHarness
import com.bratanex.nat.testing.AppHarness.app
import com.bratanex.nat.testing.StandInServerRule
import com.bratanex.nat.ui.HomeActivity
import com.bratanex.nat.vpn.PioneerVpnService
import com.bratanex.nat.vpn.VpnConstants
import com.bratanex.nat.vpn.VpnFacade
import com.obrovan.model.ConnectState
import com.obrovan.net.NetConfigUtils
import java.net.InetAddress
import java.net.ServerSocket
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    /**
     * The rule's server answers the app's requests, and each test reads the connect calls it
     * recorded through standIn.server.
     */
    @get:Rule
    val standIn = StandInServerRule()

    /** WorkManager (process-wide) for this test's app, on the looper's clock: a retry's backoff passes as the looper idles. */
    @Before
    fun workManagerOnTheLoopersClock() {
        // The gap between wall time and looper uptime is taken once, so offset plus uptimeMillis
        // reads like wall time but moves only when Robolectric advances the looper. For example,
        // wall 1_000_000 and uptime 100 give offset 999_900, and a later uptime of 30_100 then
        // reads 1_030_000.
        val offset = System.currentTimeMillis() - SystemClock.uptimeMillis()
        // setDelegate replaces the instance that WorkManager.getInstance returns for the whole
        // process, so the app's enqueued work and disconnectWork both go through this clock.
        WorkManagerImpl.setDelegate(WorkManagerImpl(app, Configuration.Builder().setClock { offset + SystemClock.uptimeMillis() }.build()))
    }

    /** Home's connect button, the VPN consent granted, to CONNECTED through PioneerVpnService; the service. */
    private fun connect(activity: HomeActivity, home: HomeFragment): PioneerVpnService {
        // Frames follow the looper's clock: the connect animation loops while connecting, and
        // Robolectric's default (a frame at once per frame callback) would keep idle() running forever.
        ShadowChoreographer.setPaused(true)
        // The same view is clicked again later in the tests to disconnect.
        home.binding.animationView.performClick()
        // VPN consent: Robolectric's VpnService.prepare asks for it; the user grants it.
        val consent = shadowOf(activity).nextStartedActivityForResult
        // Answering the consent request with RESULT_OK comes before the wait below for the service
        // start. If no consent activity had been started, nextStartedActivityForResult would be
        // null and this line would throw.
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, null)
        // Robolectric records startService requests instead of running them, so the test waits
        // until one has been recorded.
        AppHarness.idleUntil { shadowOf(app).peekNextStartedService() != null }
        // The recorded intent is built into a real service, and onCreate and onStartCommand run on
        // it with flags 0 and startId 1. Only after this can the UI reach CONNECTED, which the
        // next line waits for.
        val service = Robolectric.buildService(PioneerVpnService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1).get()
        AppHarness.idleUntil { home.binding.connectedLayout.root.isShown }
        return service
    }

    /** HomeFragment's disconnect work, as WorkManager has it now. */
    private fun disconnectWork(): WorkInfo? = WorkManager.getInstance(app).getWorkInfosForUniqueWork("disconnect").get().singleOrNull()

    /**
     * Connects and checks the server's single connect call and the service's broadcast replies. It
     * then disconnects and checks that the server receives a disconnect call carrying the same
     * connect id.
     */
    @Test
    fun connectReachesConnectedThroughTheServiceAndDisconnectTellsTheServer() {
        val activity = AppHarness.reachHomePaid(standIn.server)
        val home = AppHarness.fragment(activity) as HomeFragment
        // Collects (key, content) pairs from every broadcast on BROADCAST_ACTION_ACTIVITY. A
        // missing key reads as 0 and a missing content reads as an empty string.
        val replies = mutableListOf<Pair<Int, String>>()
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                replies += intent.getIntExtra("key", 0) to intent.getStringExtra("content").orEmpty()
            }
        }, IntentFilter(VpnConstants.BROADCAST_ACTION_ACTIVITY), Context.RECEIVER_NOT_EXPORTED)

        val service = connect(activity, home)
        assertEquals(ConnectState.CONNECTED, home.mainViewModel.uiConnectStateFlow.value)
        // single() also fails if the connect sent more than one call.
        val connect = standIn.server.connectCalls().single()
        assertFalse(connect.disconnect())
        // Nothing picked in the server list: the automatic choice.
        assertEquals("0", connect.countryId())
        assertEquals(app.getString(R.string.Basic_auto_select_node), home.binding.connectedLayout.serverText.text.toString())
        // The timer leaves 00:00:00 only as the looper's clock advances while idleUntil waits.
        AppHarness.idleUntil { home.binding.connectedLayout.timeText.text.toString() != "00:00:00" }

        // The service answers the state query and the delay test while it runs.
        VpnFacade.requestState(app)
        VpnFacade.requestHealthCheck(app)
        // Waits for the delay reply. By then the state reply is also expected to be among the
        // collected pairs.
        AppHarness.idleUntil { replies.any { it.first == VpnConstants.MSG_MEASURE_DELAY_SUCCESS } }
        assertTrue(replies.contains(VpnConstants.MSG_STATE_RUNNING to ""))
        // Exactly one delay reply is expected, and its content is digits followed by ms, such as
        // "42ms".
        assertTrue(replies.single { it.first == VpnConstants.MSG_MEASURE_DELAY_SUCCESS }.second.matches(Regex("\\d+ms")))

        // The second click on the same view disconnects.
        home.binding.animationView.performClick()
        AppHarness.idleUntil { home.binding.notConnectedLayout.root.isShown }
        assertEquals("服务已停止", home.binding.notConnectedLayout.textSecondary.text.toString())
        assertFalse(PioneerVpnService.isRunning())
        // isStoppedBySelf is true only if the service called stopSelf.
        assertTrue(shadowOf(service).isStoppedBySelf)
        // The server's second call is checked only after the unique "disconnect" work has
        // succeeded.
        AppHarness.idleUntil { disconnectWork()?.state == WorkInfo.State.SUCCEEDED }
        // Index 1 is the call after the connect: the disconnect flag is true, the id matches the
        // connect's, and the last field is empty.
        assertEquals(StandInServer.ConnectCall(true, connect.connectId(), ""), standIn.server.connectCalls()[1])
    }

    /**
     * The first disconnect report fails against a refused port and is queued for a retry. The app
     * is then pointed back at the server so the retry can succeed once the backoff passes.
     */
    @Test
    fun aDisconnectTheServerMissesIsRetriedWithItsConnectIdOnceItIsReachable() {
        val activity = AppHarness.reachHomePaid(standIn.server)
        val home = AppHarness.fragment(activity) as HomeFragment
        connect(activity, home)
        val connectId = standIn.server.connectCalls().single().connectId()

        // The server unreachable: the app's requests go to a port that refuses them.
        val dead = ServerSocket(0, 50, InetAddress.getLoopbackAddress()).apply { close() }
        // Binding port 0 and closing the socket leaves a loopback port with no listener, so
        // requests fail at once with connection refused instead of waiting for a timeout.
        NetConfigUtils.SERVICE = NetConfigUtils.create("http://127.0.0.1:${dead.localPort}/")
        home.binding.animationView.performClick()
        // runAttemptCount 1 with state ENQUEUED means one attempt has run and failed and the work
        // waits to be retried.
        AppHarness.idleUntil { disconnectWork()?.let { it.runAttemptCount == 1 && it.state == WorkInfo.State.ENQUEUED } == true }
        // The settings key for a persisted connect id is empty here. The connect id the server
        // receives below therefore reaches the retry some other way than that key.
        assertTrue(MmkvManager.decodeSettingsString("vpn_persist_connect_id").isNullOrEmpty())

        NetConfigUtils.SERVICE = NetConfigUtils.create(standIn.server.baseUrl() + "/")
        // Clears the harness's request throttle so the retried request is not refused as too soon.
        AppHarness.forgetThrottle()
        // Each poll advances the looper five seconds, which on the patched WorkManager clock lets
        // the backoff run out.
        AppHarness.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); disconnectWork()?.state == WorkInfo.State.SUCCEEDED }
        // The retried report carries the connect id taken before the server became unreachable.
        assertEquals(StandInServer.ConnectCall(true, connectId, ""), standIn.server.connectCalls()[1])
    }

    /**
     * A guest who has not paid taps connect. An upsell shows instead, no consent is asked, and
     * nothing is sent to the server.
     */
    @Test
    fun anExpiredUserGetsTheUpgradePopupInsteadOfAConnection() {
        val activity = AppHarness.reachHome()
        val home = AppHarness.fragment(activity) as HomeFragment
        assertTrue(app.isExpired()) // the stand-in's new guest has not paid

        home.binding.animationView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(AppHarness.findViewByText(activity, "升级套餐"))
        // No consent activity was started, so the flow stopped before VpnService.prepare.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(ConnectState.DISCONNECT, home.mainViewModel.uiConnectStateFlow.value)
        // The server recorded no connect call at all.
        assertTrue(standIn.server.connectCalls().isEmpty())
    }
}
