package com.bratanex.nat.vpn

import java.net.URI
import java.net.URLDecoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds the Xray config JSON for one Trojan node.
 *
 * trojan://password@host:port?security=tls&sni=…&allowInsecure=1&alpn=h2,http/1.1&fp=chrome&type=ws&host=…&path=…&serviceName=…#name
 */
object XrayConfigBuilder {

    /**
     * @param routeMode "0" sends everything through the proxy; any other value (smart) sends
     *                  domestic domains and addresses direct and resolves them with the domestic DNS.
     * @throws Exception if the URI is malformed or not a complete Trojan URI
     */
    fun buildConfig(trojanUri: String, routeMode: String): String {
        val uri = URI(trojanUri.trim())
        // A URI with no scheme gives null, which compares false and is rejected.
        require(uri.scheme.equals("trojan", ignoreCase = true)) { "Not a trojan URI" }
        val password = uri.userInfo
        // Strips the brackets of an IPv6 literal, so [::1] becomes ::1.
        val host = uri.host?.removePrefix("[")?.removeSuffix("]")
        // URI.port is -1 when absent, so a URI without a port fails here.
        require(!password.isNullOrEmpty() && !host.isNullOrEmpty() && uri.port in 1..65535) { "Incomplete trojan URI" }
        // The raw query is split before decoding, so an encoded & or = inside a value stays whole;
        // "alpn=h2%2Chttp%2F1.1" gives alpn to "h2,http/1.1". A key with no = maps to "", and for
        // duplicate keys the last one wins.
        val query = uri.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            decode(it.substringBefore('=')) to decode(it.substringAfter('=', ""))
        }
        val global = routeMode == "0"

        val stream = JSONObject().put("network", query["type"] ?: "tcp")
        // A missing security parameter means TLS; any other value, such as "none", adds no TLS
        // settings.
        if ((query["security"] ?: "tls") == "tls") {
            // serverName falls back from sni to peer to host. putOpt leaves out alpn and
            // fingerprint when they are not given.
            stream.put("security", "tls").put("tlsSettings", JSONObject()
                .put("serverName", query["sni"] ?: query["peer"] ?: host)
                .put("allowInsecure", query["allowInsecure"] == "1" || query["allowInsecure"] == "true")
                .putOpt("alpn", query["alpn"]?.let { JSONArray(it.split(',')) })
                .putOpt("fingerprint", query["fp"]))
        }
        // Only ws and grpc get transport settings; ws defaults to path "/" and omits the Host
        // header when no host is given.
        when (query["type"]) {
            "ws" -> stream.put("wsSettings", JSONObject().put("path", query["path"] ?: "/")
                .put("headers", JSONObject().putOpt("Host", query["host"])))
            "grpc" -> stream.put("grpcSettings", JSONObject().put("serviceName", query["serviceName"].orEmpty()))
        }

        val proxy = JSONObject().put("tag", "proxy").put("protocol", "trojan")
            .put("settings", JSONObject().put("servers", JSONArray().put(JSONObject()
                .put("address", host).put("port", uri.port).put("password", password))))
            .put("streamSettings", stream)

        val inbound = JSONObject().put("tag", "socks").put("listen", VpnConstants.LOOPBACK)
            .put("port", VpnConstants.SOCKS_PORT).put("protocol", "socks")
            .put("settings", JSONObject().put("auth", "noauth").put("udp", true))
            .put("sniffing", JSONObject().put("enabled", true).put("destOverride", JSONArray(listOf("http", "tls"))))

        // The VPN DNS comes first in both modes.
        val dnsServers = JSONArray().put(VpnConstants.DNS_VPN)
        val rules = JSONArray()
        if (!global) {
            // The domestic server answers only geosite:cn names, and its answers are expected
            // within geoip:cn.
            dnsServers.put(JSONObject().put("address", VpnConstants.DNS_DOMESTIC).put("port", 53)
                .put("domains", JSONArray().put("geosite:cn")).put("expectIPs", JSONArray().put("geoip:cn")))
            // Every rule targets direct; traffic matching none goes to the first outbound, proxy.
            // The domestic DNS address itself also goes direct.
            rules.put(rule("ip", VpnConstants.DNS_DOMESTIC))
                .put(rule("domain", "geosite:cn"))
                .put(rule("ip", "geoip:private", "geoip:cn"))
        }

        // In smart mode, IPIfNonMatch resolves a domain that matches no domain rule and checks the
        // IP rules again.
        return JSONObject()
            .put("remarks", uri.fragment.orEmpty())
            .put("log", JSONObject().put("loglevel", "warning"))
            .put("dns", JSONObject().put("servers", dnsServers))
            .put("inbounds", JSONArray().put(inbound))
            .put("outbounds", JSONArray().put(proxy)
                .put(JSONObject().put("tag", "direct").put("protocol", "freedom")))
            .put("routing", JSONObject().put("domainStrategy", if (global) "AsIs" else "IPIfNonMatch")
                .put("rules", rules))
            .toString()
    }

    private fun rule(field: String, vararg values: String): JSONObject =
        JSONObject().put("type", "field").put(field, JSONArray(values.toList())).put("outboundTag", "direct")

    /**
     * URLDecoder also turns + into a space.
     */
    private fun decode(s: String): String = URLDecoder.decode(s, "UTF-8")
}
