/*
 * Adapts OkHttp's asynchronous Callback to an AbstractHttpCallBack. Transport errors and non-2xx
 * statuses become onFailure calls. A successful body is decoded, parsed into the callback's
 * content class, optionally pre-treated, and passed to onSuccess only when its code is 200. When
 * no callback was given, both entry points return without doing anything.
 */
package com.jallano.lib.http.kt.lib.response;

import com.jallano.lib.http.kt.lib.Bts;
import com.jallano.lib.http.kt.lib.HttpClient;
import com.jallano.lib.http.kt.lib.HttpCodeEnum;
import com.jallano.lib.http.kt.lib.json.JsonUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpCallBack<T> implements Callback {
    private Bts converter;
    private final AbstractHttpCallBack<T> mCallBack;
    private final Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> pretreatment;

    public HttpCallBack(HttpClient httpClient, AbstractHttpCallBack<T> callBack, Function1<HttpBaseResponse<?>, HttpBaseResponse<?>> pretreatment) {
        this.mCallBack = callBack;
        // The converter is taken from the client once; when it is present, it replaces UTF-8
        // decoding of the body bytes.
        converter = httpClient.getBts();
        this.pretreatment = pretreatment;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (mCallBack == null) {
            return;
        }
        // The exception's simple class name selects the HttpCodeEnum entry, so the code reported
        // depends on the kind of transport failure.
        HttpCodeEnum m = HttpCodeEnum.switchEnum(e.getClass().getSimpleName());
        mCallBack.onFailure(m.mCode, m.mDesc, e);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        if (mCallBack == null) {
            return;
        }
        if (!response.isSuccessful()) {
            response.close();
            // The HTTP status itself is the reported code, and the response text is wrapped as the
            // cause.
            mCallBack.onFailure(response.code(), HttpCodeEnum.REQUEST_EXCEPTION.mDesc, new IOException(response.toString()));
            return;
        }

        ResponseBody body = response.body();
        String s = "";
        if (null != body) {
            byte[] content = body.bytes();
            if (converter != null) {
                s = converter.bts(content);
            } else {
                s = new String(content, StandardCharsets.UTF_8);
                body.close();
            }
        }
        // getContentClazz is used here, so a class set through setContentClazz overrides the
        // generic type argument.
        HttpBaseResponse hResponse = JsonUtils.INSTANCE.parseBaseResponse(s, mCallBack.getContentClazz());
        if (hResponse == null) {
            mCallBack.onFailure(HttpCodeEnum.JSON_EXCEPTION.mCode, HttpCodeEnum.JSON_EXCEPTION.mDesc, null);
            return;
        }
        if (pretreatment != null) {
            hResponse = pretreatment.invoke(hResponse);
        }
        // An HTTP success whose body code is not 200 still goes to onFailure, with the body's own
        // code and message.
        if (hResponse.getCode() != 200) {
            mCallBack.onFailure(hResponse.getCode(), hResponse.getErrorMsg(), null);
            return;
        }
        mCallBack.onSuccess(hResponse);
    }
}
