/*
 * Gson maps the JSON "packages" array into this response wrapper.
 */
package com.obrovan.model.packages

import com.google.gson.annotations.SerializedName

data class IAppRes(
        @SerializedName("packages")
        var packages: List<Package> = listOf()
)
