/*
 * Holds shared key strings and two integer codes in a single-instance holder. Most values drop the
 * KEY_ or ID_ prefix of their field names, and KEY_HIDE_GUIDE stores "SHOW_GUIDE", so search
 * stored data by value rather than by field name. TIMER_START and TIMER_UPDATE are distinct
 * consecutive integers.
 */
package com.obrovan.utils;

public final class CommonConstant {
   public static final CommonConstant INSTANCE = new CommonConstant();
   public static final String KEY_COMMENT_DONE = "KEY_COMMENT_DONE";
   public static final String KEY_COMMENT_NUM = "KEY_COMMENT_NUM";
   public static final String ID_NET_DATA = "NET_DATA";
   public static final String KEY_CONFIG_DATA = "CONFIG_DATA";
   public static final String KEY_HIDE_GUIDE = "SHOW_GUIDE";
   public static final String KEY_LANGUAGE = "LANGUAGE";
   public static final String KEY_LAST_SELECTED_NODE = "LAST_SELECTED_NODE";
   public static final String KEY_LOGIN_DATA = "LOGIN_DATA";
   public static final String KEY_RECENTLY_NODE_LIST = "RECENTLY_NODE_LIST";
   public static final String KEY_SELECTED_NODE = "SELECTED_NODE";
   public static final String KEY_SUBSCRIBE = "SUBSCRIBE";
   public static final String KEY_THEME = "THEME";
   public static final int TIMER_START = 10235;
   public static final int TIMER_UPDATE = 10236;

   private CommonConstant() {
   }
}
