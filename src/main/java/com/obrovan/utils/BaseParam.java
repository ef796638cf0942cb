/*
 * Collects request parameters as string pairs in a map, then turns the whole map into one
 * encrypted payload. getEncryptData serialises the entries to JSON with a shared Gson instance,
 * passes the text to the native Encrypt call and wraps the result in a NetReq. The typed accessor
 * methods below all delegate straight to HashMap.
 */
package com.obrovan.utils;

import android.util.Log;

import com.mivador.libcrypto.JniCallNative;
import com.obrovan.model.NetReq;
import com.google.gson.Gson;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BaseParam extends HashMap<String, String> {
   private static final Gson gson = new Gson();
   public static final com.obrovan.utils.BaseParam.Companion Companion = new com.obrovan.utils.BaseParam.Companion((DefaultConstructorMarker)null);

   /**
    * Any failure is logged and rethrown as SecurityException, so callers never receive a NetReq
    * with null data. This includes a null result from the native call, which the not-null check
    * turns into an exception caught below. Key order in the JSON follows HashMap iteration, not
    * insertion order.
    */
   public final NetReq getEncryptData() {
      String json = gson.toJson(this);
      try {
         String encrypted = JniCallNative.Encrypt(json);
         NetReq req = new NetReq();
         Intrinsics.checkNotNull(encrypted);
         req.setData(encrypted);
         return req;
      } catch (Exception e) {
         Log.e("BaseParam", "Encryption failed: " + e.getMessage());
         throw new SecurityException("Encryption failed", e);
      }
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      private Companion() {

      }

      public final void clearCache() {
      }
   }

   public boolean containsKey(String key) {
      return super.containsKey(key);
   }

   public boolean containsValue(String value) {
      return super.containsValue(value);
   }

   public Set<Map.Entry<String, String>> getEntries() {
      return super.entrySet();
   }

   public String getOrDefault(String key, String defaultValue) {
      return super.getOrDefault(key, defaultValue);
   }

   public String get(String key) {
      return super.get(key);
   }

   public String remove(String key) {
      return super.remove(key);
   }

   public boolean remove(String key, String value) {
      return super.remove(key, value);
   }

   public Set<String> getKeys() {
      return super.keySet();
   }

   public int getSize() {
      return super.size();
   }

   public Collection<String> getValues() {
      return super.values();
   }
}
