package com.obrovan.net

import android.os.Looper
import com.bratanex.nat.BaseApplication
import com.bratanex.nat.testing.StandInServerRule
import com.obrovan.model.DeviceData
import com.obrovan.model.LoginData
import com.obrovan.utils.BaseParam
import com.obrovan.utils.DeviceUtils
import com.obrovan.utils.RyzenUtils
import java.time.Duration
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NetUtilsTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication
    @get:Rule
    val standIn = StandInServerRule()

    /** Keeps what the call answered and the thread it arrived on (Retrofit posts it to the main looper). */
    private class Reply<T> : GOutputNetCallback<T>() {
        var data: T? = null
        var error: ErrorModel? = null
        // Volatile so that the polling loop in await sees the write.
        @Volatile var thread: Thread? = null

        override fun onFailed(errorModel: ErrorModel) {
            error = errorModel
            thread = Thread.currentThread()
        }

        override fun onSuccess(k: T, str: String?) {
            data = k
            thread = Thread.currentThread()
        }
    }

    /**
     * Polls for up to ten seconds, idling the main looper so that the posted callback can run,
     * with short sleeps while the response is in flight. If nothing arrives, the thread is null
     * and the assertion fails, so a timeout fails the test.
     */
    private fun <T> await(call: (Reply<T>) -> Unit): Reply<T> {
        val reply = Reply<T>()
        call(reply)
        val end = System.currentTimeMillis() + 10_000
        while (reply.thread == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Looper.getMainLooper().thread, reply.thread)
        return reply
    }

    @Before
    fun startService() = NetUtils.initializeService()

    /** The fields the splash sends for a guest login. */
    private fun guestLogin(): BaseParam = BaseParam().apply {
        // Seconds since the epoch, used both in the sign and as the "t" field, so the two must
        // come from the same value.
        val t = (System.currentTimeMillis() / 1000).toString()
        put("type", "1")
        put("osName", RyzenUtils.OSName)
        put("sign", RyzenUtils.md5(RyzenUtils.getMD5Str(app, t)))
        put("osLang", RyzenUtils.headerLanguage)
        put("osVersion", DeviceUtils.getOSVersion())
        put("phoneModel", DeviceUtils.getManufacture() + DeviceUtils.getModel())
        put("deviceId", DeviceUtils.getUniqueId(app))
        put("t", t)
    }

    @Test
    fun guestLoginIsStoredItsTokenSentAndASecondLoginInsideTheWindowGets429() {
        // Before any login, the device list is answered with 405.
        assertEquals(405, await<DeviceData> { NetUtils.getDevices(it) }.error?.code)

        val login = await<LoginData?> { NetUtils.login(guestLogin(), it) }.data!!
        app.netDataStorage.encode("LOGIN_DATA", login) // as the splash stores it
        assertEquals(login.accessToken, app.loginData?.accessToken)
        assertTrue(app.isLogin())

        val devices = await<DeviceData> { NetUtils.getDevices(it) }.data!!.devices
        // The stored token identifies this device, so it is the only one listed.
        assertEquals(listOf(DeviceUtils.getUniqueId(app)), devices.map { it.deviceId })

        // A second guest login straight after the first is throttled.
        assertEquals(429, await<LoginData?> { NetUtils.login(guestLogin(), it) }.error?.code)
    }

    @Test
    fun aDownloadStillBeingReadKeepsItsSocketPastTheCleanupDelay() {
        // One MiB holding the byte values 0 to 255 over and over, big enough that reading takes
        // time.
        val bytes = ByteArray(1 shl 20) { it.toByte() }
        standIn.server.putFile("big.bin", bytes)
        val client = OkHttpClient.Builder().addNetworkInterceptor(SocketResourceInterceptor()).build()
        client.newCall(Request.Builder().url(standIn.server.baseUrl() + "/big.bin").build()).execute().use { response ->
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)) // the delayed cleanup is due
            // The whole body still matches after the cleanup delay, so the socket stayed open
            // while it was read.
            assertArrayEquals(bytes, response.body!!.bytes())
        }
    }

    @Test
    fun dataThatCannotBeDecodedReachesTheCallbackAsRet500() {
        // The next reply's data comes unencoded, so the client's decoding yields nothing.
        standIn.server.sendNextDataPlain()

        val error = await<NodeData?> { NetUtils.getNodeList(it) }.error!!

        // The failure reaches onFailed as code 500 with this message, and no exception is thrown.
        assertEquals(ErrorModel(500, "Decryption empty"), error)
    }
}
