/*
 * Turns a completed OkHttp response into a parsed HttpBaseResponse on the calling thread, throwing
 * KtException on any failure. Each overload follows the same steps: it rejects a non-2xx HTTP
 * status, reads the body as UTF-8 text, and logs it when a logger is configured. It then parses
 * the text through JsonUtils, lets an optional pre-treatment rewrite the result, and rejects any
 * body code other than 200. The overloads differ only in their parameters and in which parse call
 * they make.
 */
package com.jallano.lib.http.kt.lib.response;

import com.jallano.lib.http.kt.ILog;
import com.jallano.lib.http.kt.KtHttpClient;
import com.jallano.lib.http.kt.exception.KtException;
import com.jallano.lib.http.kt.lib.HttpClient;
import com.jallano.lib.http.kt.lib.HttpCodeEnum;
import com.jallano.lib.http.kt.lib.json.JsonUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ExecuteResponseUtils {

  public static <T> HttpBaseResponse execute(
      HttpClient httpClient, Request request, Response response,
      Class<T> clazz, Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> preTreatment)
      throws IOException, KtException {
    // isSuccessful covers statuses 200 to 299, so a 404 throws with code 404 and the response text
    // as the cause. The response is closed first because its body is never read on this path.
    if (!response.isSuccessful()) {
      response.close();
      throw new KtException(response.code(),
          HttpCodeEnum.REQUEST_EXCEPTION.mDesc,
          new IOException(response.toString()));
    }

    ResponseBody body = response.body();
    // A missing body leaves s empty, and that empty text is still handed to the parser.
    String s = "";
    if (null != body) {
      // bytes() reads the whole body into memory. The bytes are decoded as UTF-8 whatever charset
      // the server declared.
      byte[] content = body.bytes();
      s = new String(content, StandardCharsets.UTF_8);
      body.close();
    }
    response.close();
    Request requestResp = response.request();
    ILog log = KtHttpClient.INSTANCE.getLogger();
    if (log != null) {
      log.d("http", String.format("Response:%s, %s", requestResp.url(), s));
    }
    HttpBaseResponse hResponse = JsonUtils.INSTANCE.parseBaseResponse(
        s, clazz);
    // A null parse result is reported as JSON_EXCEPTION with no cause.
    if (hResponse == null) {
      throw new KtException(
          HttpCodeEnum.JSON_EXCEPTION.mCode, HttpCodeEnum.JSON_EXCEPTION.mDesc, null);
    }
    // The pre-treatment runs before the code check, so what it returns decides success or failure.
    if (preTreatment != null) {
      hResponse = preTreatment.invoke(hResponse);
    }
    // The HTTP status and the body's own code are separate checks: an HTTP 200 whose JSON carries
    // code 500 still throws, with 500 and the body's error message.
    if (hResponse.getCode() != 200) {
      throw new KtException(
          hResponse.getCode(),
          hResponse.getErrorMsg(),
          null);
    }
    return hResponse;
  }

  /**
   * Same flow as above, but type is passed to the parser alongside clazz.
   */
  public static <T> HttpBaseResponse execute(
      HttpClient httpClient, Request request, Response response,
      Type type,
      Class<T> clazz, Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> preTreatment)
      throws IOException, KtException {
    if (!response.isSuccessful()) {
      response.close();
      throw new KtException(response.code(),
          HttpCodeEnum.REQUEST_EXCEPTION.mDesc,
          new IOException(response.toString()));
    }

    ResponseBody body = response.body();
    String s = "";
    if (null != body) {
      byte[] content = body.bytes();

      s = new String(content, StandardCharsets.UTF_8);
      body.close();

    }
    response.close();
    ILog log = KtHttpClient.INSTANCE.getLogger();
    if (log != null) {
      log.d("http", String.format("Response:%s, %s", response.request().url(), s));
    }
    HttpBaseResponse hResponse = JsonUtils.INSTANCE.parseBaseResponse(
        s, clazz, type);
    if (hResponse == null) {
      throw new KtException(
          HttpCodeEnum.JSON_EXCEPTION.mCode, HttpCodeEnum.JSON_EXCEPTION.mDesc, null);
    }
    if (preTreatment != null) {
      hResponse = preTreatment.invoke(hResponse);
    }
    if (hResponse.getCode() != 200) {
      throw new KtException(
          hResponse.getCode(),
          hResponse.getErrorMsg(),
          null);
    }
    return hResponse;
  }

  /**
   * Same flow as the first overload, taking only the response, the target class and the
   * pre-treatment.
   */
  public static <T> HttpBaseResponse execute(Response response,
      Class<T> clazz, Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> preTreatment)
      throws IOException, KtException {
    if (!response.isSuccessful()) {
      response.close();
      throw new KtException(response.code(),
          HttpCodeEnum.REQUEST_EXCEPTION.mDesc,
          new IOException(response.toString()));
    }

    ResponseBody body = response.body();
    String s = "";
    if (null != body) {
      byte[] content = body.bytes();
      s = new String(content, StandardCharsets.UTF_8);
      body.close();
    }
    response.close();
    Request requestResp = response.request();
    ILog log = KtHttpClient.INSTANCE.getLogger();
    if (log != null) {
      log.d("http", String.format("Response:%s, %s", requestResp.url(), s));
    }
    HttpBaseResponse hResponse = JsonUtils.INSTANCE.parseBaseResponse(
        s, clazz);
    if (hResponse == null) {
      throw new KtException(
          HttpCodeEnum.JSON_EXCEPTION.mCode, HttpCodeEnum.JSON_EXCEPTION.mDesc, null);
    }
    if (preTreatment != null) {
      hResponse = preTreatment.invoke(hResponse);
    }
    if (hResponse.getCode() != 200) {
      throw new KtException(
          hResponse.getCode(),
          hResponse.getErrorMsg(),
          null);
    }
    return hResponse;
  }
}
