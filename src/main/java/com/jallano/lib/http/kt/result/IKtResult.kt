/*
 * Sets out how a request's result is obtained, either as a Flow or by suspending. The Type
 * overloads pass an explicit reflective type next to the class. launchBaseResponseFlow keeps the
 * whole response wrapper instead of only its data.
 */
package com.jallano.lib.http.kt.result

import com.jallano.lib.http.kt.lib.response.HttpBaseResponse

import java.lang.reflect.Type

import kotlinx.coroutines.flow.Flow

interface IKtResult {
    /** 以flow方式获取结果 **/
    fun <T> launchFlow(clazz: Class<T>): Flow<T?>

    fun <T> launchFlow(clazz: Class<T>, type: Type): Flow<T?>

    /** 以flow方式获取列表结果 **/
    fun <T> launchArrayFlow(clazz: Class<T>): Flow<List<T>>

    /** 以flow方式获取原始结构结果 **/
    fun <T> launchBaseResponseFlow(clazz: Class<T>): Flow<HttpBaseResponse<T>?>

    /** 直接返回结果 **/
    suspend fun <T> suspendT(clazz: Class<T>): T?
    suspend fun <T> suspendT(clazz: Class<T>, type: Type): T?
}
