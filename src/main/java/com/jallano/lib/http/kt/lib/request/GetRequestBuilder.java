/*
 * GET flavour of the request builder: getRequest() puts every stored parameter in the query string
 * and sends the stored headers and tag with no body.
 */
package com.jallano.lib.http.kt.lib.request;

import com.jallano.lib.http.kt.lib.HttpClient;
import com.jallano.lib.http.kt.lib.response.AbstractHttpCallBack;

import java.util.Map;

import okhttp3.Request;

public class GetRequestBuilder extends AbstractRequestKt {


    public GetRequestBuilder(HttpClient client) {
        super(client);
    }

    @Override
    protected String method() {
        return METHOD_GET;
    }

    @Override
    protected Request getRequest() {
        // Passing null is harmless here because only the POST branch of getStringUrl reads that
        // argument.
        return new Request.Builder().url(getStringUrl(null)).headers(headers()).tag(tag()).get().build();
    }

    @Override
    public GetRequestBuilder params(Map<String, Object> map) {
        // These overrides narrow the return type for chaining, and each cast succeeds only while
        // the inherited method returns this builder.
        return (GetRequestBuilder) super.params(map);
    }

    @Override
    public GetRequestBuilder param(String key, Object value) {
        return (GetRequestBuilder) super.param(key, value);
    }

    @Override
    public GetRequestBuilder header(String key, String value) {
        return (GetRequestBuilder) super.header(key, value);
    }

    @Override
    public GetRequestBuilder headers(Map<String, String> map) {
        return (GetRequestBuilder) super.headers(map);
    }

    @Override
    public <E> void enqueue(AbstractHttpCallBack<E> entityHttpCallBack) {
        super.enqueue(entityHttpCallBack);
    }


    @Override
    public GetRequestBuilder tag(Object tag) {
        return (GetRequestBuilder) super.tag(tag);
    }

    @Override
    public GetRequestBuilder url(String url) {
        return (GetRequestBuilder) super.url(url);
    }


}
