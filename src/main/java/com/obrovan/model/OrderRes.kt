package com.obrovan.model

import com.google.gson.annotations.SerializedName

/**
 * The recent paid order (POST /api/order, type "recent"); the server sends no Data while none is
 * paid, so any OrderRes at all means the payment went through.
 */
data class OrderRes(
        @SerializedName("orderId")
        var orderId: String = "",
        @SerializedName("productId")
        var productId: String = ""
)
