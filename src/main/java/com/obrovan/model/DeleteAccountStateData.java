/*
 * Holds a single mutable userStatus string that starts empty rather than null until a setter call.
 */
package com.obrovan.model;

public final class DeleteAccountStateData {
   private String userStatus = "";

   public final String getUserStatus() {
      return this.userStatus;
   }

   public final void setUserStatus(String userStatus) {
      this.userStatus = userStatus;
   }
}
