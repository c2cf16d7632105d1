package com.jallano.lib.http.kt.lib.response

/**
 * 返回数据预处理
 */
interface IResponsePretreatment {
    /**
     * @param baseResponse  返回体
     * @return  预处理后的返回体
     */
    fun onPretreatment(baseResponse: HttpBaseResponse<*>): HttpBaseResponse<*>?
}
