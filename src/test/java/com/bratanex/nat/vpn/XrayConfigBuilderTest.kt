/*
 * Checks the JSON that XrayConfigBuilder.buildConfig makes from a trojan URI and a route mode.
 * Mode "0" proxies everything and mode "1" routes domestic traffic direct. The output is parsed
 * with org.json and read field by field.
 */
package com.bratanex.nat.vpn

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class XrayConfigBuilderTest {

    /**
     * The URI exercises decoding. p%40ss becomes the password p@ss, %2Fws becomes the path /ws,
     * the comma list in alpn becomes an array, allowInsecure=1 becomes true, and the fragment
     * Node%201 becomes the remark "Node 1".
     */
    private val uri = "trojan://p%40ss@node.example.com:443?security=tls&sni=sni.example.com&type=ws" +
        "&path=%2Fws&host=cdn.example.com&alpn=h2,http/1.1&allowInsecure=1#Node%201"

    @Test
    fun globalRouteProxiesEverythingThroughTheTrojanOutbound() {
        val config = JSONObject(XrayConfigBuilder.buildConfig(uri, "0"))

        val inbound = config.getJSONArray("inbounds").getJSONObject(0)
        assertEquals("socks", inbound.getString("protocol"))
        // The local SOCKS inbound listens on loopback port 10808 and also carries UDP.
        assertEquals("127.0.0.1:10808", inbound.getString("listen") + ":" + inbound.getInt("port"))
        assertTrue(inbound.getJSONObject("settings").getBoolean("udp"))

        val proxy = config.getJSONArray("outbounds").getJSONObject(0)
        assertEquals("trojan", proxy.getString("protocol"))
        val server = proxy.getJSONObject("settings").getJSONArray("servers").getJSONObject(0)
        assertEquals("node.example.com 443 p@ss", "${server.getString("address")} ${server.getInt("port")} ${server.getString("password")}")
        val stream = proxy.getJSONObject("streamSettings")
        val tls = stream.getJSONObject("tlsSettings")
        assertEquals("sni.example.com", tls.getString("serverName"))
        assertTrue(tls.getBoolean("allowInsecure"))
        // org.json escapes "/" as "\/" when it prints an array, so the expected text has the
        // backslash.
        assertEquals("[\"h2\",\"http\\/1.1\"]", tls.getJSONArray("alpn").toString())
        assertEquals("/ws", stream.getJSONObject("wsSettings").getString("path"))
        assertEquals("cdn.example.com", stream.getJSONObject("wsSettings").getJSONObject("headers").getString("Host"))
        assertEquals("Node 1", config.getString("remarks"))

        assertEquals("[\"1.1.1.1\"]", config.getJSONObject("dns").getJSONArray("servers").toString())
        // Global mode has a single DNS server and no routing rules.
        assertEquals(0, config.getJSONObject("routing").getJSONArray("rules").length())
    }

    @Test
    fun smartRouteSendsDomesticTrafficDirectWithTheDomesticDns() {
        val config = JSONObject(XrayConfigBuilder.buildConfig(uri, "1"))

        // In smart mode the domestic resolver is the second DNS entry.
        val domesticDns = config.getJSONObject("dns").getJSONArray("servers").getJSONObject(1)
        assertEquals("223.5.5.5", domesticDns.getString("address"))
        val rules = config.getJSONObject("routing").getJSONArray("rules").toString()
        // Domestic domains are matched by geosite:cn and sent to the "direct" outbound, and
        // geoip:cn appears in the rules too.
        assertTrue(rules, rules.contains("\"domain\":[\"geosite:cn\"],\"outboundTag\":\"direct\""))
        assertTrue(rules, rules.contains("geoip:cn"))
    }

    @Test
    fun malformedUriThrows() {
        // Each input breaks one part of the URI: a scheme other than trojan, no password, no port,
        // and a space in the host.
        for (bad in listOf("vless://p@node.example.com:443", "trojan://node.example.com:443", "trojan://p@node.example.com", "trojan://p@ node:443")) {
            assertThrows(bad, Exception::class.java) { XrayConfigBuilder.buildConfig(bad, "0") }
        }
    }
}
