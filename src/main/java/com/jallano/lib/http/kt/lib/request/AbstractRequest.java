/*
 * Shared base for request builders: callers set a URL, parameters, headers and a tag through
 * chainable setters, and a subclass turns that state into an OkHttp Request in getRequest(). Each
 * execute or enqueue call builds a fresh Call from the client's inner OkHttp client, so a builder
 * can be sent again with whatever state it holds at that moment. Results reach either an
 * HttpCallBack wrapper or, for the typed execute overloads, ExecuteResponseUtils. Failures become
 * KtException codes taken from HttpCodeEnum.
 */
package com.jallano.lib.http.kt.lib.request;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jallano.api.config.AppConfig;
import com.jallano.lib.http.kt.exception.KtException;
import com.jallano.lib.http.kt.lib.HttpClient;
import com.jallano.lib.http.kt.lib.HttpCodeEnum;
import com.jallano.lib.http.kt.lib.response.AbstractHttpCallBack;
import com.jallano.lib.http.kt.lib.response.ExecuteResponseUtils;
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse;
import com.jallano.lib.http.kt.lib.response.HttpCallBack;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;

public abstract class AbstractRequest implements IHttpParams, IHttpRequest {
    private static final String URL_SUFFIX = "http";
    private static final String PARAMS = "?";
    private static final String EQ = "=";
    private static final String AND = "&";
    protected static final String METHOD_GET = "GET";
    protected static final String METHOD_POST = "POST";
    private final HttpClient mClient;
    private String url = "";
    /**
     * Plain key/value parameters, where a repeated key keeps only its last value. GET sends them
     * in the query string and PostRequestBuilder builds its body from them.
     */
    private final Map<String, Object> params = new ArrayMap<>();
    private ArrayList<String> arrayParam = new ArrayList<>();
    private Headers.Builder mHeadBuilder;
    private Object tag;
    /**
     * Whole-bean body, which PostRequestBuilder sends as JSON ahead of every other body source.
     */
    private NetReq reqParam;
    private NetReq beanList;

    public AbstractRequest(HttpClient client) {
        mClient = client;
    }

    @Override
    public <E> void execute(AbstractHttpCallBack<E> entityFormatHttpCallBack) {
        // Runs on the calling thread: the wrapper gets the response, or onFailure for an
        // IOException from the call, before this method returns.
        Call request = mClient.getInnerHttpClient().newCall(getRequest());
        HttpCallBack<E> callBack = new HttpCallBack<>(mClient, entityFormatHttpCallBack, mClient.getPretreatment());
        try {
            Response response = request.execute();
            callBack.onResponse(request, response);
        } catch (IOException e) {
            callBack.onFailure(request, e);
        }
    }

    @Override
    public <E> void enqueue(AbstractHttpCallBack<E> entityFormatHttpCallBack) {
        // Returns at once, and OkHttp later hands the response or failure to the wrapper on its
        // own dispatcher thread.
        Call request = mClient.getInnerHttpClient().newCall(getRequest());
        request.enqueue(new HttpCallBack<>(mClient, entityFormatHttpCallBack, mClient.getPretreatment()));
    }

    @Override
    public <T> HttpBaseResponse<T> execute(Class<T> clz) throws KtException {
        Request request = getRequest();
        Call call = mClient.getInnerHttpClient().newCall(request);
        try {
            Response response = call.execute();
            return ExecuteResponseUtils.execute(mClient, request, response, clz, mClient.getPretreatment());
        } catch (IOException e) {
            // Only IOException is mapped here. Its simple class name picks the HttpCodeEnum entry
            // whose code and description go into the KtException.
            HttpCodeEnum httpCodeEnum = HttpCodeEnum.switchEnum(e.getClass().getSimpleName());
            throw new KtException(httpCodeEnum.mCode, httpCodeEnum.mDesc, e);
        }
    }


    @Override
    public <T> HttpBaseResponse<T> execute(Type type, Class<T> clz) throws KtException {
        Request request = getRequest();
        Call call = mClient.getInnerHttpClient().newCall(request);
        try {
            Response response = call.execute();
            return ExecuteResponseUtils.execute(mClient, request, response, type, clz, mClient.getPretreatment());
        } catch (KtException e) {
            // Already carries the server's code and message.
            throw e;
        } catch (Throwable e) {

            // Any other throwable, including errors raised while parsing, is mapped by its simple
            // class name. For the DEFAULT_EXCEPTION entry the exception's own message is used
            // instead of the enum description.
            HttpCodeEnum httpCodeEnum = HttpCodeEnum.switchEnum(e.getClass().getSimpleName());
            if (HttpCodeEnum.DEFAULT_EXCEPTION.equals(httpCodeEnum)) {
                throw new KtException(httpCodeEnum.mCode, e.getMessage(), e);
            } else {
                throw new KtException(httpCodeEnum.mCode, httpCodeEnum.mDesc, e);
            }
        }
    }

    /**
     * For GET the stored params go into the query string. For POST only jsonGet does, and when it
     * is null or empty the stored URL is returned unchanged. Empty keys and null values are
     * skipped, and values are appended with toString without URL-encoding.
     */
    protected String getStringUrl(Map<String, Object> jsonGet) {
        String stringUrl = url();
        StringBuilder url = new StringBuilder(stringUrl);
        Map<String, Object> params = params();
        if (TextUtils.equals(METHOD_POST, method())) {
            if (null != jsonGet && !jsonGet.isEmpty()) {
                params = jsonGet;
            } else {
                return stringUrl;
            }
        }
        // An existing '?' means earlier query text is kept and pairs are appended after an '&'.
        if (!stringUrl.contains(PARAMS)) {
            url.append(PARAMS);
        } else if (!stringUrl.endsWith(PARAMS) && !stringUrl.endsWith(AND)) {
            url.append(AND);
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                url.append(entry.getKey()).append(EQ).append(entry.getValue()).append(AND);
            }
        }
        // Drops the trailing '&' or, if no pair was added, the '?' or '&' that the URL now ends
        // with.
        url.deleteCharAt(url.length() - 1);
        return url.toString();
    }


    protected abstract Request getRequest();

    protected abstract String method();

    @Override
    public IHttpParams params(Map<String, Object> map) {
        // The map must be non-null. Its entries merge into the existing params and replace the
        // values of equal keys.
        if (!map.isEmpty()) {
            params.putAll(map);
        }
        return this;
    }

    public IHttpParams params(NetReq param) {
        this.reqParam = param;
        return this;
    }

    public IHttpParams beanList(NetReq param) {
        this.beanList = param;
        return this;
    }

    @Override
    public IHttpParams params(ArrayList<String> list) {
        // Stores the caller's list itself, so later changes to that list show up in the request.
        this.arrayParam = list;
        return this;
    }


    @Override
    public IHttpParams param(String key, Object value) {
        params.put(key, value);
        return this;
    }

    protected Map<String, Object> params() {
        return params;
    }

    protected NetReq beanParams() {
        return reqParam;
    }

    protected NetReq beanList() {
        return beanList;
    }

    protected List<String> arrayParam() {
        return arrayParam;
    }

    @Override
    public IHttpParams header(String key, String value) {
        if (null == mHeadBuilder) {
            mHeadBuilder = new Headers.Builder();
        }
        // removeAll makes header() replace any earlier value for the key, whereas headers() below
        // adds its values alongside existing ones.
        mHeadBuilder.removeAll(key);
        mHeadBuilder.add(key, value);
        return this;
    }

    @Override
    public IHttpParams headers(Map<String, String> map) {
        if (null == mHeadBuilder) {
            mHeadBuilder = new Headers.Builder();
        }
        mHeadBuilder.addAll(Headers.of(map));
        return this;
    }

    protected Object tag() {
        return tag;
    }

    @Override
    public IHttpRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public IHttpRequest url(String url) {
        // Any URL not starting with "http" is treated as a path relative to the base URL, joined
        // with exactly one '/' (paths are written both with and without a leading '/').
        if (!url.startsWith(URL_SUFFIX)) {
            String baseUrl = AppConfig.getBASE_URL();
            this.url = (baseUrl.endsWith("/") ? baseUrl : baseUrl + "/") + (url.startsWith("/") ? url.substring(1) : url);
        } else {
            this.url = url;
        }
        return this;
    }

    protected String url() {
        return url;
    }


    protected Headers headers() {
        // Created lazily so that a request with no headers set still gets an empty Headers object.
        if (null == mHeadBuilder) {
            mHeadBuilder = new Headers.Builder();
        }
        return mHeadBuilder.build();
    }
}
