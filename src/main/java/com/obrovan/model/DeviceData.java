/*
 * Gson model whose devices list is read from the device_list key; it stays null when that key is
 * absent, and @Keep stops shrinking from renaming it.
 */
package com.obrovan.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public final class DeviceData {
   @SerializedName("device_list")
   private ArrayList<DeviceItem> devices;

   public final ArrayList<DeviceItem> getDevices() {
      return this.devices;
   }

   public final void setDevices(ArrayList<DeviceItem> devices) {
      this.devices = devices;
   }
}
