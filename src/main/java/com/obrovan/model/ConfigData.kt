/*
 * Holds the app's remote configuration: per-platform version info and download links, several
 * URLs, integer switches and an optional log level. Gson fills it from JSON using the
 * SerializedName keys, and Parcelable lets the object be passed through an Intent or Bundle.
 * writeToParcel and CREATOR.createFromParcel must handle the same fields in the same order,
 * because a Parcel stores only values and no names.
 */
package com.obrovan.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Gson can therefore start from these defaults (empty strings and 0), so a JSON key
 * that is absent keeps its default.
 */
data class ConfigData(
    @SerializedName("adImg")
    var adImg: String="",
    @SerializedName("adimgUrl")
    var adimgUrl: String="",
    @SerializedName("androidVersion")
    var androidVersion: String="",
    @SerializedName("androidVersionDesc")
    var androidVersionDesc: String="",
    @SerializedName("androidVersionUrl")
    var androidVersionUrl: String="",
    @SerializedName("checkIn")
    var checkIn: Int=0,
    @SerializedName("domains")
    var domains: String="",
    @SerializedName("h5Pay")
    var h5Pay: Int=0,
    @SerializedName("iosVersion")
    var iosVersion: String="",
    @SerializedName("iosVersionDesc")
    var iosVersionDesc: String="",
    @SerializedName("iosVersionUrl")
    var iosVersionUrl: String="",
    @SerializedName("lossUrl")
    var lossUrl: String="",
    @SerializedName("macVersion")
    var macVersion: String="",
    @SerializedName("macVersionDesc")
    var macVersionDesc: String="",
    @SerializedName("macVersionUrl")
    var macVersionUrl: String="",
    @SerializedName("mainUrl")
    var mainUrl: String="",
    @SerializedName("payUrl")
    var payUrl: String="",
    @SerializedName("privacyUrl")
    var privacyUrl: String="",
    @SerializedName("serviceUrl")
    var serviceUrl: String="",
    @SerializedName("termsUrl")
    var termsUrl: String="",
    @SerializedName("userCancel")
    var userCancel: Int=0,
    @SerializedName("winVersion")
    var winVersion: String="",
    @SerializedName("winVersionDesc")
    var winVersionDesc: String="",
    @SerializedName("winVersionMd5")
    var winVersionMd5: String="",
    @SerializedName("winVersionUrl")
    var winVersionUrl: String="",
    @SerializedName("logLevel") var logLevel:String? = null
) : Parcelable {
    // Returning 0 declares that no file descriptors are written into the parcel.
    override fun describeContents(): Int {
        return 0
    }

    // The order is declaration order, with the three Ints at positions 6, 8 and 21. Any new field
    // must be written and read at the same position in both methods, or every later read gets the
    // wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(adImg)
        out.writeString(adimgUrl)
        out.writeString(androidVersion)
        out.writeString(androidVersionDesc)
        out.writeString(androidVersionUrl)
        out.writeInt(checkIn)
        out.writeString(domains)
        out.writeInt(h5Pay)
        out.writeString(iosVersion)
        out.writeString(iosVersionDesc)
        out.writeString(iosVersionUrl)
        out.writeString(lossUrl)
        out.writeString(macVersion)
        out.writeString(macVersionDesc)
        out.writeString(macVersionUrl)
        out.writeString(mainUrl)
        out.writeString(payUrl)
        out.writeString(privacyUrl)
        out.writeString(serviceUrl)
        out.writeString(termsUrl)
        out.writeInt(userCancel)
        out.writeString(winVersion)
        out.writeString(winVersionDesc)
        out.writeString(winVersionMd5)
        out.writeString(winVersionUrl)
        // logLevel is the only nullable field, and writeString accepts null for it.
        out.writeString(logLevel)
    }

    // Naming the companion CREATOR makes Kotlin emit the static CREATOR field that Android's
    // Parcelable machinery looks up by reflection.
    companion object CREATOR : Parcelable.Creator<ConfigData> {
        /**
         * Each `!!` expects a non-null string, because writeToParcel wrote these from non-null
         * properties. The final read stays nullable to match logLevel.
         */
        override fun createFromParcel(parcel: Parcel): ConfigData {
            return ConfigData(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        /**
         * Returns a null-filled array of the requested size, which the framework uses when
         * unparceling ConfigData arrays.
         */
        override fun newArray(size: Int): Array<ConfigData?> {
            return arrayOfNulls(size)
        }
    }
}
