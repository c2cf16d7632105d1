/*
 * Sends the login module's server requests as suspend functions. Each one builds a POST through
 * KtHttpClient to a relative path and passes a single request object as params. It then awaits the
 * response as the given response class. The functions keep no state, so they can be called in any
 * order.
 */
package com.jallano.module.login.repo

import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.module.login.repo.req.GetTwoStepCheckTipsReq
import com.jallano.module.login.repo.req.LoginReq
import com.jallano.module.login.repo.req.RegisterReq
import com.jallano.module.login.repo.req.TwoStepCheckLoginReq
import com.jallano.module.login.repo.resp.LoginResp
import com.jallano.module.login.repo.resp.TwoStepCheckTipsResp

/**
 * Register passes confirmPassword to the server without comparing it to password here. The
 * two-step tips and two-step login calls go to Device paths, and the other calls go to user paths.
 */
object LoginRepo {

    /**
     * 注册
     */
    suspend fun register(
        phone: String,
        password: String,
        confirmPassword: String,
        smsCode: String
    ): LoginResp = KtHttpClient.post().url("user/register")
        .params(
            RegisterReq(
                phone,
                password,
                confirmPassword,
                smsCode
            )
        )
        .suspendT(LoginResp::class.java)

    /**
     * 登录
     */
    suspend fun login(phone: String, password: String): LoginResp =
        KtHttpClient.post().url("user/login")
            .params(LoginReq(phone, password))
            .suspendT(LoginResp::class.java)

    /**
     * 二次登录验证提示语
     */
    suspend fun getTwoStepCheckTips(phoneNumber: String): TwoStepCheckTipsResp =
        KtHttpClient.post().url("Device/getTwostepTips")
            .params(GetTwoStepCheckTipsReq(phoneNumber))
            .suspendT(TwoStepCheckTipsResp::class.java)

    /**
     * 进行二次登录验证
     */
    suspend fun twoStepCheckLogin(phone: String, password: String): LoginResp =
        KtHttpClient.post().url("Device/twostep")
            .params(TwoStepCheckLoginReq(phone, password))
            .suspendT(LoginResp::class.java)
}
