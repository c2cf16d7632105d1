/*
 * Parameter and header setters that each return an IHttpParams, so calls can be chained before a
 * request is sent.
 */
package com.jallano.lib.http.kt.lib.request;

import java.util.ArrayList;
import java.util.Map;

public interface IHttpParams {


    IHttpParams params(ArrayList<String> list);


    IHttpParams params(Map<String, Object> map);


    IHttpParams param(String key, Object value);

    IHttpParams header(String key, String value);

    IHttpParams headers(Map<String, String> map);
}
