/*
 * Implements IKtResult by handing each call to the wrapped AbstractRequestKt and taking data out
 * of the HttpBaseResponse it returns. The flow variants are cold: the request runs only when the
 * flow is collected, and flowOn moves that work to the IO dispatcher. Any exception thrown by the
 * request reaches the collector. The suspend variants call execute1 and execute2 directly, and
 * this class switches no dispatcher for them.
 */
package com.jallano.lib.http.kt.result

import com.jallano.lib.http.kt.lib.request.AbstractRequestKt
import com.jallano.lib.http.kt.lib.response.HttpBaseResponse

import java.lang.reflect.Type

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 结果处理
 */
internal class KtResult(
    private val mRequest: AbstractRequestKt
) : IKtResult {
    /**
     * 用于捕获网络请求发起之前的异常（捕获后直接忽略）
     */
    var coroutineExceptionHandler: CoroutineExceptionHandler =
        CoroutineExceptionHandler { _, _ -> }

    /**
     * 根目录 [CoroutineContext] 是 [SupervisorJob]，即某个子请求对应的 Job 出错不会影响到其他任务
     */
    var netScope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)

    /**
     * 获取支持kt flow返回的对象
     */
    override fun <T> launchFlow(clazz: Class<T>): Flow<T?> {
        return flow {
            val data = mRequest.execute<T>(clazz).data
            emit(data)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取支持kt flow返回的对象
     */
    override fun <T> launchFlow(clazz: Class<T>, type: Type): Flow<T?> {
        return flow {
            emit(mRequest.execute<T>(type, clazz).data)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取支持kt flow返回的array对象
     */
    override fun <T> launchArrayFlow(clazz: Class<T>): Flow<MutableList<T>> {
        return flow {
            // data must already have been parsed as a list; a null or non-list value makes this
            // cast throw when the flow is collected.
            val data = mRequest.execute<T>(clazz).data as MutableList<T>
            emit(data)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 获取支持kt flow返回的原始结构对象
     */
    override fun <T> launchBaseResponseFlow(clazz: Class<T>): Flow<HttpBaseResponse<T>?> {
        return flow {
            // Emits the whole wrapper, so the collector also receives code and errorMsg.
            emit(mRequest.execute<T?>(clazz))
        }.flowOn(Dispatchers.IO)
    }

    /**
     * 直接返回结果
     */
    override suspend fun <T> suspendT(clazz: Class<T>): T? {
        return mRequest.execute1<T>(clazz).data
    }

    override suspend fun <T> suspendT(clazz: Class<T>, type: Type): T? {
        return mRequest.execute2<T>(type, clazz).data
    }
}
