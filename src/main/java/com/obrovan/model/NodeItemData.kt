package com.obrovan.model

import com.google.gson.annotations.SerializedName

/**
 * One server of the list (GET /api/server); countryId 0 is the automatic choice that the app puts
 * first. delayTime is filled in on the device, in milliseconds.
 */
data class NodeItemData(
        @SerializedName("countryId")
        var countryId: Int = 0,
        @SerializedName("countryName")
        var countryName: String = "",
        @SerializedName("delayTime")
        var delayTime: Int = 0
)
