/*
 * Holds string constants, each equal to its own field name, so code that sends these actions and
 * code that matches them share one spelling. The private constructor leaves INSTANCE as the only
 * instance.
 */
package com.obrovan.utils;

public final class BroadCastActionConst {
   public static final String BIND_EMAIL_SUCCESS = "BIND_EMAIL_SUCCESS";
   public static final String DOWNLOAD_FAIL = "DOWNLOAD_FAIL";
   public static final String DOWNLOAD_PROGRESS = "DOWNLOAD_PROGRESS";
   public static final String DOWNLOAD_SUCCESS = "DOWNLOAD_SUCCESS";
   public static final BroadCastActionConst INSTANCE = new BroadCastActionConst();
   public static final String NO_INSTALL_PERMISSION = "NO_INSTALL_PERMISSION";
   public static final String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";
   public static final String UPDATE_USER_INFO = "UPDATE_USER_INFO";

   private BroadCastActionConst() {
   }
}
