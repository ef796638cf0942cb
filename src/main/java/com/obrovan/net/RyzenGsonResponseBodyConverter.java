/*
 * Reads the whole response body into one string, which OkHttp decodes from the body's charset or
 * UTF-8, and parses it with the TypeAdapter. The body is closed in the finally block even when
 * parsing throws.
 */
package com.obrovan.net;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;

import retrofit2.Converter;

import okhttp3.ResponseBody;

/** 
 * 使用 TypeAdapter 将响应体字符串解析为目标类型
*/
public final class RyzenGsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
   private final TypeAdapter<T> adapter;
   private final Gson gson;

   public RyzenGsonResponseBodyConverter(Gson gson, TypeAdapter<T> typeAdapter) {
       this.gson = gson;
       this.adapter = typeAdapter;
   }

  @Override
  public T convert(ResponseBody value) throws IOException {
     T result;
     try {
       String json = value.string();
       result = this.adapter.fromJson(json);
       value.close();
     } finally {
       value.close();
     }
     return result;
  }
}
