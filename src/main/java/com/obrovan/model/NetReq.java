package com.obrovan.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class NetReq {
   /**
    * JSON key is the capitalised "Data"; renaming the field does not change it because of the
    * annotation.
    */
   @SerializedName("Data")
   private String Data = "";

   public final String getData() {
      return this.Data;
   }

   public final void setData(String data) {
      this.Data = data;
   }
}
