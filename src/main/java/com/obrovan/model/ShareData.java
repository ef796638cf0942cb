/*
 * Gson model of sharing and invitation data, marked @Keep so shrinking leaves the field names
 * intact. Each field is read from the JSON key of the same name. Absent keys leave rewardTime and
 * totalShare at 0 and the strings empty rather than null, while the setters store whatever they
 * are given, null included. Holds no logic beyond plain getters and setters.
 */
package com.obrovan.model;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public final class ShareData {
   /**
    * Two counters read as JSON numbers; Gson fails the parse if the value cannot become an int.
    */
   @SerializedName("rewardTime")
   private int rewardTime;
   @SerializedName("totalShare")
   private int totalShare;
   /**
    * These strings start empty so a reply missing a key still yields non-null text.
    */
   @SerializedName("userNumber")
   private String userNumber = "";
   @SerializedName("inviteCode")
   private String inviteCode = "";
   @SerializedName("invitationLink")
   private String invitationLink = "";
   @SerializedName("shareWords")
   private String shareWords = "";
   @SerializedName("sharingRules")
   private String sharingRules = "";

   public final String getInvitationLink() {
      return this.invitationLink;
   }

   public final String getInviteCode() {
      return this.inviteCode;
   }

   public final int getRewardTime() {
      return this.rewardTime;
   }

   public final String getShareWords() {
      return this.shareWords;
   }

   public final String getSharingRules() {
      return this.sharingRules;
   }

   public final int getTotalShare() {
      return this.totalShare;
   }

   public final String getUserNumber() {
      return this.userNumber;
   }

   public final void setInvitationLink(String invitationLink) {
      this.invitationLink = invitationLink;
   }

   public final void setInviteCode(String inviteCode) {
      this.inviteCode = inviteCode;
   }

   public final void setRewardTime(int rewardTime) {
      this.rewardTime = rewardTime;
   }

   public final void setShareWords(String shareWords) {
      this.shareWords = shareWords;
   }

   public final void setSharingRules(String sharingRules) {
      this.sharingRules = sharingRules;
   }

   public final void setTotalShare(int totalShare) {
      this.totalShare = totalShare;
   }

   public final void setUserNumber(String userNumber) {
      this.userNumber = userNumber;
   }
}
