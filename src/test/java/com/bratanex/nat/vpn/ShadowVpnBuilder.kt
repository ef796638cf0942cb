package com.bratanex.nat.vpn

import android.net.VpnService
import android.os.ParcelFileDescriptor
import java.io.File
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

/**
 * The TUN device for PioneerVpnService (named in robolectric.properties): the JVM has none, so the
 * builder takes the addresses and hands out a plain file.
 */
@Implements(VpnService.Builder::class)
class ShadowVpnBuilder {
    /**
     * Each builder call returns the real builder, so chained calls keep working.
     */
    @RealObject
    lateinit var builder: VpnService.Builder

    /**
     * Addresses, routes, DNS servers and excluded apps are accepted and dropped.
     */
    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = builder

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = builder

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder = builder

    /**
     * Each call makes a new temporary file in the cache, opened read-write as a TUN descriptor
     * would be.
     */
    @Implementation
    fun establish(): ParcelFileDescriptor = ParcelFileDescriptor.open(
        File.createTempFile("tun", null, RuntimeEnvironment.getApplication().cacheDir), ParcelFileDescriptor.MODE_READ_WRITE)
}
