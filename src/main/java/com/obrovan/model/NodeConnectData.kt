package com.obrovan.model

import com.google.gson.annotations.SerializedName

/**
 * Answer of POST /api/connect: the trojan URI the VPN connects with (VpnFacade.connect) and the
 * connect id the disconnect call sends back as "connectid".
 */
data class NodeConnectData(
        @SerializedName("connectid")
        var connectid: String = "",
        @SerializedName("trojanUri")
        var trojanUri: String = ""
)
