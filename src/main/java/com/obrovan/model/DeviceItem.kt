package com.obrovan.model

import com.google.gson.annotations.SerializedName

/**
 * One logged-in device of the account (GET api/device); deviceId is what POST api/device sends as
 * "offline" to sign that device out.
 */
data class DeviceItem(
        @SerializedName("deviceId")
        var deviceId: String = "",
        @SerializedName("deviceName")
        var deviceName: String = "",
        @SerializedName("loginTime")
        var loginTime: String = ""
)
