package com.jallano.lib.http.kt.lib.request;

import com.jallano.lib.http.kt.exception.KtException;
import com.jallano.lib.http.kt.lib.response.AbstractHttpCallBack;
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse;

import java.lang.reflect.Type;

/**
 * Execute variants block the caller; enqueue returns at once and answers on the client's thread.
 */
public interface IHttpRequest {

    /**
     * 同步请求
     *
     * @param entityHttpCallBack 接收动作的回调
     */
    <E> void execute(AbstractHttpCallBack<E> entityHttpCallBack);

    /**
     * 异步请求
     *
     * @param entityHttpCallBack 接收动作的回调
     */
    <E> void enqueue(AbstractHttpCallBack<E> entityHttpCallBack);

    /**
     * 同步请求
     *
     * @param clz 返回对象,不能为集合,集合使用请看 execute(Type, Class)
     */
    <T> HttpBaseResponse<T> execute(Class<T> clz) throws KtException;

    /**
     * 同步请求
     *
     * @param clz clz 集合的元素
     */
    <T> HttpBaseResponse<T> execute(Type type, Class<T> clz) throws KtException;

    IHttpRequest tag(Object tag);

    IHttpRequest url(String url);
}
