/*
 * Describes one purchasable package as Gson decodes it; every field, including price, sort and
 * deviceNum, is kept as a string.
 */
package com.obrovan.model.packages

import com.google.gson.annotations.SerializedName

/**
 * Callers must parse numeric fields themselves, and a missing key reads as an empty string.
 */
data class Package(
        @SerializedName("discount")
        var discount: String = "",
        @SerializedName("price")
        var price: String = "",
        @SerializedName("product_id")
        var productId: String = "",
        @SerializedName("sort")
        var sort: String = "",
        @SerializedName("subtitle")
        var subtitle: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("deviceNum")
        var deviceNum: String = "",
        @SerializedName("recommend")
        var recommend: String = ""

)
