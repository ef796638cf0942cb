/*
 * Holds a server reply's code, status, message and data, mapped by Gson from capitalized JSON
 * keys, and is Parcelable so it can pass between Android components. Defaults describe a failed
 * reply with code -1.
 */
package com.obrovan.net

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class DisconnectResData(
        @SerializedName("Ret")
        var code: Int = -1,
        @SerializedName("Status")
        var state: String? = "failed",
        @SerializedName("Message")
        var msg: String? = "",
        @SerializedName("Data")
        var data: String = ""
        ) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel must read them back in exactly
     * this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(code)
        out.writeString(state)
        out.writeString(msg)
        out.writeString(data)
    }

    class Creator : Parcelable.Creator<DisconnectResData> {
        override fun createFromParcel(parcel: Parcel): DisconnectResData {
            return DisconnectResData(parcel.readInt(), parcel.readString(), parcel.readString(), parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<DisconnectResData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DisconnectResData> = Creator()
    }
}
