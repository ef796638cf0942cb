package com.bratanex.nat.vpn

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.VpnService
import android.os.Looper
import android.os.ParcelFileDescriptor
import java.io.File
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [PioneerVpnServiceTest.ShadowVpnBuilder::class])
class PioneerVpnServiceTest {

    /** The TUN device: the JVM has none, so the builder takes the addresses and hands out a plain file. */
    @Implements(VpnService.Builder::class)
    class ShadowVpnBuilder {
        @RealObject
        lateinit var builder: VpnService.Builder

        @Implementation
        fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

        @Implementation
        fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

        @Implementation
        fun addDnsServer(address: String): VpnService.Builder = builder

        @Implementation
        fun addDisallowedApplication(packageName: String): VpnService.Builder = builder

        @Implementation
        fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.open(
            File.createTempFile("tun", null, RuntimeEnvironment.getApplication().cacheDir), ParcelFileDescriptor.MODE_READ_WRITE)
    }

    @Test
    fun startWithSavedConfigAnswersCommandsAndStopTearsDown() {
        val app = RuntimeEnvironment.getApplication()
        MMKV.initialize(app)
        val replies = mutableListOf<Int>()
        var delay = ""
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                replies += intent.getIntExtra("key", 0)
                if (replies.last() == VpnConstants.MSG_MEASURE_DELAY_SUCCESS) delay = intent.getStringExtra("content")!!
            }
        }, IntentFilter(VpnConstants.BROADCAST_ACTION_ACTIVITY), Context.RECEIVER_NOT_EXPORTED)

        XrayServiceManager.saveConfigToMmkv(XrayConfigBuilder.buildConfig("trojan://pw@127.0.0.1:8443#Local", "1"))
        val service = Robolectric.buildService(PioneerVpnService::class.java).create().startCommand(0, 1).get()
        VpnMessageUtil.sendMsg2Service(app, VpnConstants.MSG_REGISTER_CLIENT)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(PioneerVpnService.isRunning())
        assertEquals(listOf(VpnConstants.MSG_STATE_START_SUCCESS, VpnConstants.MSG_STATE_RUNNING), replies)

        VpnMessageUtil.sendMsg2Service(app, VpnConstants.MSG_MEASURE_DELAY)
        for (i in 1..50) {
            shadowOf(Looper.getMainLooper()).idle()
            if (delay.isNotEmpty()) break
            Thread.sleep(100)
        }
        assertTrue(delay, delay.matches(Regex("\\d+ms")))

        VpnMessageUtil.sendMsg2Service(app, VpnConstants.MSG_STATE_STOP)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(PioneerVpnService.isRunning() || XrayServiceManager.isRunning())
        assertEquals(VpnConstants.MSG_STATE_STOP_SUCCESS, replies.last())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
