/*
 * Wraps each post endpoint as a suspend call: each one builds a POST through KtHttpClient with a
 * request object as params, then awaits the typed response through suspendT.
 */
package com.jallano.module.dynamic.repo

import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.module.dynamic.repo.req.DynamicIdReq
import com.jallano.module.dynamic.repo.req.ReleaseDynamicReq
import com.jallano.module.dynamic.repo.req.UserDynamicListReq
import com.jallano.module.dynamic.repo.resp.DynamicListResp
import com.jallano.lib.http.kt.lib.request.PageReq

object DynamicRepo {

    //发布动态
    suspend fun releaseDynamic(req: ReleaseDynamicReq) {
        // The response is read as Any and dropped, so callers only wait for the call to finish.
        KtHttpClient.post().url(DynamicUrl.RELEASE).params(req)
            .suspendT<Any>()
    }

    //动态列表
    suspend fun getDynamicList(page: Int): DynamicListResp {
        // Only the page number is sent, wrapped in PageReq, with no user filter.
        return KtHttpClient.post().url(DynamicUrl.DYNAMIC_LIST).params(PageReq(page))
            .suspendT()
    }

    //动态列表
    suspend fun getUserDynamicList(page: Int, userId: String): DynamicListResp {
        return KtHttpClient.post().url(DynamicUrl.USER_DYNAMIC_LIST)
            .params(UserDynamicListReq(userId, page))
            .suspendT()
    }

    //获取动态详情
    suspend fun getDynamicInfo(id: String): DynamicListResp.Data {
        // The detail endpoint reuses the list's Data item type rather than a separate model.
        return KtHttpClient.post().url(DynamicUrl.DETAIL).params(DynamicIdReq(id))
            .suspendT()
    }

    //删除动态
    suspend fun deleteDynamic(id: String) {
        KtHttpClient.post().url(DynamicUrl.DELETE).params(DynamicIdReq(id))
            .suspendT<Any>()
    }
}
