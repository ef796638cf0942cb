/*
 * Account and session data that comes from JSON through Gson's SerializedName keys and travels
 * between Android components as a Parcelable. Gson uses the no-arg constructor, so the field
 * initializers (empty strings, userType "free", deviceNum and onlineNum 1) stay in place for keys
 * missing from the JSON. The Parcel constructor and writeToParcel must list the same seventeen
 * fields in the same order and with the same types, because a Parcel holds values without names.
 */
package com.obrovan.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

@Keep
public final class LoginData implements Parcelable {
   /**
    * Android finds this public static field by name to rebuild LoginData from a Parcel; the null
    * marker only selects the public constructor.
    */
   public static final CREATOR CREATOR = new CREATOR((DefaultConstructorMarker)null);
   @SerializedName("userNumber")
   private String userNumber = "";
   @SerializedName("userType")
   private String userType = "free";
   @SerializedName("email")
   private String email = "";
   /**
    * Both counts start at 1, not 0, when the JSON or the code never sets them.
    */
   @SerializedName("deviceNum")
   private int deviceNum = 1;
   @SerializedName("onlineNum")
   private int onlineNum = 1;
   @SerializedName("defaultLang")
   private String defaultLang = "";
   @SerializedName("inviteCode")
   private String inviteCode = "";
   @SerializedName("invitationLink")
   private String invitationLink = "";
   @SerializedName("createdAt")
   private String createdAt = "";
   @SerializedName("dueTime")
   private String dueTime = "";
   @SerializedName("accessToken")
   private String accessToken = "";
   @SerializedName("notice")
   private String notice = "";
   @SerializedName("noticeUrl")
   private String noticeUrl = "";
   @SerializedName("adImg")
   private String adImg = "";
   @SerializedName("adimgUrl")
   private String adimgUrl = "";
   /**
    * Gson sets these from passwordSet and expire, and they stay false and 0 when the keys are
    * absent.
    */
   @SerializedName("passwordSet")
   private boolean passwordSet;
   @SerializedName("expire")
   private int expire;

   public LoginData() {
   }

   /**
    * Calling this() runs the field initializers first, but every field is then overwritten, so the
    * values read from the Parcel replace all defaults, and a string written as null reads back as
    * null.
    */
   public LoginData(Parcel parcel) {
      this();
      this.userNumber = parcel.readString();
      this.userType = parcel.readString();
      this.email = parcel.readString();
      // passwordSet is stored as one byte, and any nonzero byte reads as true, matching the 1 or 0
      // that writeToParcel writes.
      this.passwordSet = parcel.readByte() != 0;
      this.deviceNum = parcel.readInt();
      this.onlineNum = parcel.readInt();
      this.defaultLang = parcel.readString();
      this.inviteCode = parcel.readString();
      // String.valueOf turns a null read into the four-letter text "null", so notice and noticeUrl
      // are never null after unparcelling, unlike the other strings.
      this.notice = String.valueOf(parcel.readString());
      this.noticeUrl = String.valueOf(parcel.readString());
      this.invitationLink = parcel.readString();
      this.createdAt = parcel.readString();
      this.dueTime = parcel.readString();
      this.accessToken = parcel.readString();
      // expire is read between accessToken and adImg because writeToParcel writes it at that same
      // point; moving either side alone shifts every later field.
      this.expire = parcel.readInt();
      this.adImg = parcel.readString();
      this.adimgUrl = parcel.readString();
   }

   public final String getAccessToken() {
      return this.accessToken;
   }

   public final String getAdImg() {
      return this.adImg;
   }

   public final String getAdimgUrl() {
      return this.adimgUrl;
   }

   public final String getCreatedAt() {
      return this.createdAt;
   }

   public final String getDefaultLang() {
      return this.defaultLang;
   }

   public final int getDeviceNum() {
      return this.deviceNum;
   }

   public final String getDueTime() {
      return this.dueTime;
   }

   public final String getEmail() {
      return this.email;
   }

   public final int getExpire() {
      return this.expire;
   }

   public final String getInvitationLink() {
      return this.invitationLink;
   }

   public final String getInviteCode() {
      return this.inviteCode;
   }

   public final String getNotice() {
      return this.notice;
   }

   public final String getNoticeUrl() {
      return this.noticeUrl;
   }

   public final int getOnlineNum() {
      return this.onlineNum;
   }

   public final boolean getPasswordSet() {
      return this.passwordSet;
   }

   public final String getUserNumber() {
      return this.userNumber;
   }

   public final String getUserType() {
      return this.userType;
   }

   public final void setAccessToken(String accessToken) {
      this.accessToken = accessToken;
   }

   public final void setAdImg(String adImg) {
      this.adImg = adImg;
   }

   public final void setAdimgUrl(String adimgUrl) {
      this.adimgUrl = adimgUrl;
   }

   public final void setCreatedAt(String createdAt) {
      this.createdAt = createdAt;
   }

   public final void setDefaultLang(String defaultLang) {
      this.defaultLang = defaultLang;
   }

   public final void setDeviceNum(int deviceNum) {
      this.deviceNum = deviceNum;
   }

   public final void setDueTime(String dueTime) {
      this.dueTime = dueTime;
   }

   public final void setEmail(String email) {
      this.email = email;
   }

   public final void setExpire(int expire) {
      this.expire = expire;
   }

   public final void setInvitationLink(String invitationLink) {
      this.invitationLink = invitationLink;
   }

   public final void setInviteCode(String inviteCode) {
      this.inviteCode = inviteCode;
   }

   public final void setNotice(String notice) {
      this.notice = notice;
   }

   public final void setNoticeUrl(String noticeUrl) {
      this.noticeUrl = noticeUrl;
   }

   public final void setOnlineNum(int onlineNum) {
      this.onlineNum = onlineNum;
   }

   public final void setPasswordSet(boolean passwordSet) {
      this.passwordSet = passwordSet;
   }

   public final void setUserNumber(String userNumber) {
      this.userNumber = userNumber;
   }

   public final void setUserType(String userType) {
      this.userType = userType;
   }

   @Override
   public int describeContents() {
      // 0 means the parcelled data holds no file descriptors.
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // This order is the format read back by LoginData(Parcel); adding a field means inserting it
      // at the same position in both places.
      parcel.writeString(this.userNumber);
      parcel.writeString(this.userType);
      parcel.writeString(this.email);
      // A boolean is written as byte 1 or 0 because the read side decodes it with readByte.
      parcel.writeByte((byte)(this.passwordSet ? 1 : 0));
      parcel.writeInt(this.deviceNum);
      parcel.writeInt(this.onlineNum);
      parcel.writeString(this.defaultLang);
      parcel.writeString(this.inviteCode);
      parcel.writeString(this.notice);
      parcel.writeString(this.noticeUrl);
      parcel.writeString(this.invitationLink);
      parcel.writeString(this.createdAt);
      parcel.writeString(this.dueTime);
      parcel.writeString(this.accessToken);
      parcel.writeInt(this.expire);
      parcel.writeString(this.adImg);
      parcel.writeString(this.adimgUrl);
   }

   /**
    * Rebuilds LoginData from a Parcel through its Parcel constructor and makes typed arrays for
    * the Parcelable machinery.
    */
   public static final class CREATOR implements Parcelable.Creator<LoginData> {
      private CREATOR() {
      }

      /**
       * The marker argument is ignored; this public constructor only delegates to the private one
       * so the outer class can create the single instance.
       */
      public CREATOR(DefaultConstructorMarker marker) {
         this();
      }

      @Override
      public LoginData createFromParcel(Parcel parcel) {
         return new LoginData(parcel);
      }

      @Override
      public LoginData[] newArray(int size) {
         // Returns an array of the requested size with every slot null, for the caller to fill.
         return new LoginData[size];
      }
   }
}
