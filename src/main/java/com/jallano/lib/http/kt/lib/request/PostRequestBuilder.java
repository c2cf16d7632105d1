/*
 * POST flavour of the request builder: it collects files, raw text, a JSON string or a JSON flag,
 * plus query-only pairs, and getRequest() picks one body kind from them by a fixed priority. The
 * stored params become a string map that feeds the multipart, JSON or form body, and mJsonGet is
 * the only source of query parameters. Setters return this and may come in any order, except that
 * the file and string setters share one media type field.
 */
package com.jallano.lib.http.kt.lib.request;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.jallano.lib.http.kt.lib.HttpClient;
import com.jallano.lib.http.kt.lib.json.JsonUtils;
import com.jallano.lib.http.kt.lib.response.AbstractHttpCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;

public class PostRequestBuilder extends AbstractRequestKt {
    private Map<String, File> mFiles;
    /**
     * Shared by the file setters and string(), so the last of those calls decides the media type
     * given to a multipart body.
     */
    private MediaType mMediaType;
    private String text;
    private String jsonStr;
    private boolean json;
    /**
     * Pairs for the URL query of this POST. It stays null until a paramGet call.
     */
    private Map<String, Object> mJsonGet;

    public PostRequestBuilder(HttpClient client) {
        super(client);
    }

    @Override
    protected String method() {
        return METHOD_POST;
    }

    @Override
    protected Request getRequest() {
        Request.Builder builder = new Request.Builder();
        PostRequestBody postRequestBody;
        // Body priority: bean first, then a non-empty string list, then a raw JSON string. Only
        // when none of these is set are params() used, so any of the three hides files, text and
        // the JSON flag.
        if (beanParams() != null) {
            postRequestBody = PostRequestBody.createWithJson(beanParams().getRequestBody());
        } else if (!arrayParam().isEmpty()) {
            postRequestBody = PostRequestBody.createWithJson(JsonUtils.toJson(arrayParam()));
        } else if (jsonStr != null) {
            postRequestBody = PostRequestBody.createWithJson(jsonStr);
        } else {
            Map<String, String> stringMap = JsonUtils.INSTANCE.json2MapStr(params());
            // Example: with one file set and toJson() also called, the files win and the body is
            // multipart, so the JSON flag has no effect.
            if (mFiles != null && !mFiles.isEmpty()) {
                postRequestBody = PostRequestBody.createWithMultiForm(stringMap, mFiles, mMediaType);
            } else if (!TextUtils.isEmpty(text)) {
                postRequestBody = PostRequestBody.createWithString(text);
            } else if (json) {
                postRequestBody = PostRequestBody.createWithJson(JsonUtils.toJson(stringMap));
                System.out.println(postRequestBody);
            } else {
                // Fallback when nothing else is set: params() sent as a form body, even when that
                // map is empty.
                postRequestBody = PostRequestBody.createWithFormEncode(stringMap);
            }
        }
        // getStringUrl takes its POST branch, so only mJsonGet reaches the query string, and the
        // URL is left unchanged when mJsonGet is null or empty.
        return builder.url(getStringUrl(mJsonGet)).headers(headers()).post(postRequestBody.getRequestBody()).tag(tag()).build();
    }

    public PostRequestBuilder image(String key, File file) {
        return file(key, file, HttpMediaType.MEDIA_TYPE_IMAGE);
    }

    public PostRequestBuilder image(Map<String, File> fileMap) {
        return file(fileMap, HttpMediaType.MEDIA_TYPE_IMAGE);
    }

    /**
     * 如果是音频,视频,文件,都用这个方法
     */
    public PostRequestBuilder file(String key, File file) {
        return file(key, file, HttpMediaType.MEDIA_TYPE_STREAM);
    }

    public PostRequestBuilder file(Map<String, File> fileMap) {
        return file(fileMap, HttpMediaType.MEDIA_TYPE_STREAM);
    }

    public PostRequestBuilder string(String text) {
        // Also overwrites the shared media type. If files are added too, the multipart body uses
        // this value unless a later file call resets it.
        this.mMediaType = HttpMediaType.MEDIA_TYPE_MARKDOWN;
        this.text = text;
        return this;
    }

    public PostRequestBuilder jsonString(String json) {
        this.jsonStr = json;
        return this;
    }

    public PostRequestBuilder toJson() {
        // Takes effect only when no bean, list, JSON string, files or non-empty text is set.
        this.json = true;
        return this;
    }

    private PostRequestBuilder file(String key, File file, MediaType mediaType) {
        if (null == mFiles) {
            mFiles = new ArrayMap<>();
        }
        // A repeated key replaces the earlier file, and every file in the map is sent with the
        // media type of the latest call.
        mFiles.put(key, file);
        this.mMediaType = mediaType;
        return this;
    }

    private PostRequestBuilder file(Map<String, File> fileMap, MediaType mediaType) {
        if (null == mFiles) {
            mFiles = new ArrayMap<>();
        }
        mFiles.putAll(fileMap);
        this.mMediaType = mediaType;
        return this;
    }

    /**
     * POST 请求时,携带在连接上的参数
     */
    public PostRequestBuilder paramGet(String key, String value) {
        if (null == mJsonGet) {
            mJsonGet = new ArrayMap<>();
        }
        // The same key replaces the earlier value, and these pairs never go into the body.
        mJsonGet.put(key, value);
        return this;
    }


    public PostRequestBuilder paramGet(Map<String, Object> map) {
        if (null == mJsonGet) {
            mJsonGet = new ArrayMap<>();
        }
        mJsonGet.putAll(map);
        return this;
    }

    public PostRequestBuilder paramGet(Object o) {
        if (null == mJsonGet) {
            mJsonGet = new ArrayMap<>();
        }
        // JsonUtils flattens the object into key/value pairs, which then merge like the map
        // overload.
        mJsonGet.putAll(JsonUtils.INSTANCE.json2Map(o));
        return this;
    }


    @Override
    public PostRequestBuilder params(Map<String, Object> map) {
        return (PostRequestBuilder) super.params(map);
    }

    @Override
    public PostRequestBuilder params(NetReq list) {
        return (PostRequestBuilder) super.params(list);
    }

    @Override
    public PostRequestBuilder beanList(NetReq list) {
        return (PostRequestBuilder) super.beanList(list);
    }

    @Override
    public PostRequestBuilder params(ArrayList<String> list) {
        return (PostRequestBuilder) super.params(list);
    }

    @Override
    public PostRequestBuilder param(String key, Object value) {
        return (PostRequestBuilder) super.param(key, value);
    }

    @Override
    public PostRequestBuilder header(String key, String value) {
        return (PostRequestBuilder) super.header(key, value);
    }

    @Override
    public PostRequestBuilder headers(Map<String, String> map) {
        return (PostRequestBuilder) super.headers(map);
    }

    @Override
    public <E> void enqueue(AbstractHttpCallBack<E> entityHttpCallBack) {
        super.enqueue(entityHttpCallBack);
    }

    @Override
    public PostRequestBuilder tag(Object tag) {
        return (PostRequestBuilder) super.tag(tag);
    }

    @Override
    public PostRequestBuilder url(String url) {
        return (PostRequestBuilder) super.url(url);
    }

}
