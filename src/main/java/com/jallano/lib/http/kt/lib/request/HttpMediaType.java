package com.jallano.lib.http.kt.lib.request;

import okhttp3.MediaType;

/**
 * Content types of the POST bodies PostRequestBuilder sends.
 */
public final class HttpMediaType {

    /**
     * The charset parameter makes OkHttp encode a string body as UTF-8.
     */
    public static final MediaType MEDIA_TYPE_JSON = MediaType.get("application/json; charset=utf-8");

    /**
     * For image parts of a multipart upload.
     */
    public static final MediaType MEDIA_TYPE_IMAGE = MediaType.get("image/*");

    /**
     * For audio, video and other file parts.
     */
    public static final MediaType MEDIA_TYPE_STREAM = MediaType.get("application/octet-stream");

    /**
     * For a plain text body set with string(text).
     */
    public static final MediaType MEDIA_TYPE_MARKDOWN = MediaType.get("text/x-markdown; charset=utf-8");

    /**
     * This class holds constants only and is never instantiated.
     */
    private HttpMediaType() {
    }
}
