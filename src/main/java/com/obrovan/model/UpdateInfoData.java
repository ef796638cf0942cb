/*
 * Software update details that move between Android components as a Parcelable of six strings. The
 * Parcel constructor reads the strings in exactly the order writeToParcel writes them: version_id,
 * os_type, soft_version, download_url, version_desc, create_time. Reordering either side alone
 * shifts every later value into the wrong field. Fields carry no SerializedName annotations, so
 * any name-based mapping sees the underscored field names as declared.
 */
package com.obrovan.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UpdateInfoData implements Parcelable {
   /**
    * Public static creator field that Android looks up by name when unparcelling; the null marker
    * only picks the public constructor.
    */
   public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);
   private String version_id = "";
   /**
    * os_type starts as the text "1" while the other strings start empty.
    */
   private String os_type = "1";
   private String soft_version = "";
   private String download_url = "";
   private String version_desc = "";
   private String create_time = "";

   public UpdateInfoData() {
   }

   /**
    * this() runs the initializers first, but all six fields are then replaced by the Parcel's
    * values, so a null written for a field reads back as null.
    */
   public UpdateInfoData(Parcel parcel) {
      this();
      this.version_id = parcel.readString();
      this.os_type = parcel.readString();
      this.soft_version = parcel.readString();
      this.download_url = parcel.readString();
      this.version_desc = parcel.readString();
      this.create_time = parcel.readString();
   }

   public final String getCreate_time() {
      return this.create_time;
   }

   public final String getDownload_url() {
      return this.download_url;
   }

   public final String getOs_type() {
      return this.os_type;
   }

   public final String getSoft_version() {
      return this.soft_version;
   }

   public final String getVersion_desc() {
      return this.version_desc;
   }

   public final String getVersion_id() {
      return this.version_id;
   }

   public final void setCreate_time(String create_time) {
      this.create_time = create_time;
   }

   public final void setDownload_url(String download_url) {
      this.download_url = download_url;
   }

   public final void setOs_type(String os_type) {
      this.os_type = os_type;
   }

   public final void setSoft_version(String soft_version) {
      this.soft_version = soft_version;
   }

   public final void setVersion_desc(String version_desc) {
      this.version_desc = version_desc;
   }

   public final void setVersion_id(String version_id) {
      this.version_id = version_id;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // Writes the six strings in the order UpdateInfoData(Parcel) reads them back.
      parcel.writeString(this.version_id);
      parcel.writeString(this.os_type);
      parcel.writeString(this.soft_version);
      parcel.writeString(this.download_url);
      parcel.writeString(this.version_desc);
      parcel.writeString(this.create_time);
   }

   /**
    * Turns a Parcel into an UpdateInfoData through the Parcel constructor, and builds arrays whose
    * slots start null.
    */
   public static final class CREATOR implements Parcelable.Creator<UpdateInfoData> {
      private CREATOR() {
      }

      public CREATOR(DefaultConstructorMarker marker) {
         this();
      }

      @Override
      public UpdateInfoData createFromParcel(Parcel parcel) {
         return new UpdateInfoData(parcel);
      }

      @Override
      public UpdateInfoData[] newArray(int size) {
         return new UpdateInfoData[size];
      }
   }
}
