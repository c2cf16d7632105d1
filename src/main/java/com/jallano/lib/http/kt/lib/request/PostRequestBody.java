package com.jallano.lib.http.kt.lib.request;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The body of a POST, made by one of the create methods for each body kind PostRequestBuilder
 * sends: JSON, multipart form with files, plain text, or a url-encoded form.
 */
public class PostRequestBody {

    private final RequestBody mRequestBody;

    private PostRequestBody(RequestBody requestBody) {
        mRequestBody = requestBody;
    }

    public RequestBody getRequestBody() {
        return mRequestBody;
    }

    /**
     * A null JSON string is sent as an empty body of the JSON type.
     */
    public static PostRequestBody createWithJson(String json) {
        // A null JSON string becomes an empty string, so the request still goes out with the JSON
        // content type.
        return new PostRequestBody(RequestBody.create(json == null ? "" : json, HttpMediaType.MEDIA_TYPE_JSON));
    }

    /**
     * multipart/form-data: every param as a text part, then every file as a part named by its key,
     * carrying the file name and the given media type.
     */
    public static PostRequestBody createWithMultiForm(Map<String, String> params, Map<String, File> files, MediaType mediaType) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Entries with a null key or null value are skipped rather than sent.
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addFormDataPart(entry.getKey(), entry.getValue());
                }
            }
        }
        // A null media type falls back to octet-stream, and the same type is used for every file.
        MediaType fileType = mediaType == null ? HttpMediaType.MEDIA_TYPE_STREAM : mediaType;
        // files must not be null. With no param and no file, OkHttp refuses to build the multipart
        // body.
        for (Map.Entry<String, File> entry : files.entrySet()) {
            File file = entry.getValue();
            // Each part is named by its map key and carries the file's own name, e.g. key "file"
            // with "a.jpg".
            builder.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(file, fileType));
        }
        return new PostRequestBody(builder.build());
    }

    public static PostRequestBody createWithString(String text) {
        // text must not be null.
        return new PostRequestBody(RequestBody.create(text, HttpMediaType.MEDIA_TYPE_MARKDOWN));
    }

    /**
     * application/x-www-form-urlencoded; an empty map gives an empty form body.
     */
    public static PostRequestBody createWithFormEncode(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
        }
        return new PostRequestBody(builder.build());
    }

    @Override
    public String toString() {
        // Shows only the content type, never the body itself.
        return "PostRequestBody{" + mRequestBody.contentType() + "}";
    }
}
