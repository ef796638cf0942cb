package com.bratanex.nat

import com.obrovan.model.LoginData
import com.obrovan.utils.getBaseApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BaseApplicationTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication

    @Test
    fun startPublishesTheAppAndRestoresTheSavedRoutingMode() {
        assertSame(app, BaseApplication.app)
        assertSame(app, getBaseApplication())
        assertEquals("1", app.routeModeFlow.value)
        assertTrue(app.settingsStorage.decodeBool(BaseApplication.PREF_SPEED_ENABLED))

        app.settingsStorage.encode(BaseApplication.PREF_ROUTING_MODE, "0")
        app.onCreate() // the next start of the process reads the stores again

        assertEquals("0", app.routeModeFlow.value)
    }

    @Test
    fun loginOutClearsTheSessionAndKeepsTheDevice() {
        app.netDataStorage.encode("LOGIN_DATA", LoginData().apply { accessToken = "t1" })
        app.mainStorage.encode("username", "ann")
        app.mainStorage.encode("PAYMENT_JUST_SUCCESS", true)
        app.settingsStorage.encode("SERVER_LIST", "[]")
        app.saveDeviceId("D1")
        assertTrue(app.isLogin())

        app.loginOut()

        assertFalse(app.isLogin())
        assertNull(app.loginData)
        assertFalse(app.mainStorage.containsKey("username"))
        assertFalse(app.mainStorage.containsKey("PAYMENT_JUST_SUCCESS"))
        assertFalse(app.settingsStorage.containsKey("SERVER_LIST"))
        assertEquals("D1", app.getCacheDeviceId())
    }
}
