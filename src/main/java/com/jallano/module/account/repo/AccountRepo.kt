/*
 * Wraps the account server endpoints as suspend functions, grouped into user, web login, device,
 * collection, two-step and VIP coupon calls. Each one builds a POST through KtHttpClient, sets the
 * path from AccountUrl, attaches a request object when the call needs input, and awaits suspendT
 * for the decoded body. Single-object results let suspendT take its target type from the declared
 * return type, list results pass a Gson type token, and Unit methods ask for Any and drop the
 * value. No method catches anything, so a failure thrown by suspendT reaches the caller.
 */
package com.jallano.module.account.repo

import com.google.gson.reflect.TypeToken
import com.jallano.lib.common.repo.req.QrCodeReq
import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.lib.http.kt.lib.request.IdReq
import com.jallano.lib.http.kt.lib.request.IdsReq
import com.jallano.lib.http.kt.lib.request.PageReq
import com.jallano.module.account.repo.req.FeedBackReq
import com.jallano.module.account.repo.req.GetCollectListReq
import com.jallano.module.account.repo.req.ModifyCollectReq
import com.jallano.module.account.repo.req.ModifyUserConfigReq
import com.jallano.module.account.repo.req.ModifyUserInfoReq
import com.jallano.module.account.repo.req.ReportReq
import com.jallano.module.account.repo.req.ReportTypeReq
import com.jallano.module.account.repo.req.ResetPasswordReq
import com.jallano.module.account.repo.req.SendVipCouponReq
import com.jallano.module.account.repo.req.ValidateTwoStepPasswordReq
import com.jallano.module.account.repo.req.VerifySmsCodeReq
import com.jallano.module.account.repo.req.VipCenterReq
import com.jallano.module.account.repo.req.VipCouponListReq
import com.jallano.module.account.repo.resp.CollectListResp
import com.jallano.module.account.repo.resp.DeviceInfoResp
import com.jallano.module.account.repo.resp.ReportTypeResp
import com.jallano.module.account.repo.resp.ResetQrcodeResp
import com.jallano.module.account.repo.resp.UserConfigResp
import com.jallano.module.account.repo.resp.UserInfoResp
import com.jallano.module.account.repo.resp.VipCenterInfoResp
import com.jallano.module.account.repo.resp.VipCouponListResp
import com.jallano.module.account.repo.resp.VipCouponSendHistoryResp

/**
 * Holds no fields, so no state is shared between calls and they need no set order.
 */
object AccountRepo {

    // region User
    /**
     * 获取用户信息
     */
    suspend fun getUserInfo(): UserInfoResp {
        // No request object is attached; the reply is decoded into UserInfoResp, the type inferred
        // from the return type.
        return KtHttpClient.post()
            .url(AccountUrl.USER_INFO)
            .suspendT()
    }

    /**
     * 修改用户信息
     */
    suspend fun modifyUserInfo(req: ModifyUserInfoReq): UserInfoResp {
        // The reply is the same UserInfoResp type that getUserInfo returns, so it can stand in for
        // a fresh fetch.
        return KtHttpClient.post()
            .url(AccountUrl.MODIFY_USER_INFO)
            .params(req)
            .suspendT()
    }

    /**
     * 重置二维码
     */
    suspend fun resetQrcode(): ResetQrcodeResp {
        // Posts with no body; the reply comes back as ResetQrcodeResp.
        return KtHttpClient.post()
            .url(AccountUrl.RESET_QRCODE)
            .suspendT()
    }

    /**
     * 验证验证码
     */
    suspend fun verifySmsCode(smsCode: String) {
        // suspendT<Any> is called only so the request runs and a failure still throws; the decoded
        // value is dropped, and a normal return means success.
        KtHttpClient.post()
            .url(AccountUrl.VERIFY_SMS_CODE)
            .params(VerifySmsCodeReq(smsCode = smsCode))
            .suspendT<Any>()
    }

    /**
     * 修改用户手机号
     */
    suspend fun modifyUserPhone(mobile: String, smsCode: String) {
        // This reuses the request type from SMS code checking, with mobile filled in and the code
        // carried in smsCode.
        KtHttpClient.post()
            .url(AccountUrl.MODIFY_USER_PHONE)
            .params(VerifySmsCodeReq(mobile = mobile, smsCode = smsCode))
            .suspendT<Any>()
    }

    /**
     * 修改用户密码
     */
    suspend fun modifyUserPassword(newPassword: String, smsCode: String) {
        // Only newPassword and smsCode are set on VerifySmsCodeReq. The path is user/resetpwd,
        // while resetPassword below goes to user/forgetpwd.
        KtHttpClient.post()
            .url(AccountUrl.MODIFY_USER_PASSWORD)
            .params(VerifySmsCodeReq(newPassword = newPassword, smsCode = smsCode))
            .suspendT<Any>()
    }

    /**
     * 重置用户密码
     */
    suspend fun resetPassword(
        phoneNumber: String,
        smsCode: String,
        newPassword: String,
        confirmPassword: String
    ) {
        // Both password entries are sent as given; nothing here checks that they match, so any
        // comparison happens before this call or on the server.
        KtHttpClient.post()
            .url(AccountUrl.RESET_PASSWORD)
            .params(
                ResetPasswordReq(
                    smsCode = smsCode,
                    phoneNumber = phoneNumber,
                    newPassword = newPassword,
                    confirmPassword = confirmPassword,
                )
            )
            .suspendT<Any>()
    }

    /**
     * 获取用户设置
     */
    suspend fun getUserConfig(): UserConfigResp {
        // The reply is decoded into UserConfigResp, the same type modifyUserConfig returns.
        return KtHttpClient.post()
            .url(AccountUrl.USER_CONFIG)
            .suspendT()
    }

    /**
     * 修改用户设置
     */
    suspend fun modifyUserConfig(req: ModifyUserConfigReq): UserConfigResp {
        // Returns the settings in the reply, so callers get the result of the edit without a
        // second getUserConfig call.
        return KtHttpClient.post()
            .url(AccountUrl.MODIFY_USER_CONFIG)
            .params(req)
            .suspendT()
    }

    /**
     * 注销用户
     */
    suspend fun cancelAccount() {
        // Sends no body; success shows only as returning without an exception.
        KtHttpClient.post()
            .url(AccountUrl.CANCEL_ACCOUNT)
            .suspendT<Any>()
    }

    /**
     * 反馈
     */
    suspend fun feedback(content: String, imageList: List<String>) {
        // imageList becomes the images field of FeedBackReq; an empty list is passed through
        // unchanged.
        KtHttpClient.post()
            .url(AccountUrl.FEEDBACK)
            .params(FeedBackReq(content = content, images = imageList))
            .suspendT<Any>()
    }

    /**
     * 获取举报类型列表
     */
    suspend fun getReportTypeList(type: Int): List<ReportTypeResp> {
        // The anonymous TypeToken subclass keeps the full List<ReportTypeResp> type at runtime,
        // which a plain class reference would lose to erasure.
        val typeToken = object: TypeToken<List<ReportTypeResp>>() {}.type
        // as? checks only that the result is a List, since element types are erased; any other
        // value, null included, yields an empty list.
        return KtHttpClient.post()
            .url(AccountUrl.REPORT_TYPE_LIST)
            .params(ReportTypeReq(type = type))
            .suspendT<Any>(typeToken) as? List<ReportTypeResp> ?: emptyList()
    }

    /**
     * 举报
     */
    suspend fun report(req: ReportReq) {
        // The caller fills ReportReq; it is sent as is.
        KtHttpClient.post()
            .url(AccountUrl.REPORT)
            .params(req)
            .suspendT<Any>()
    }
    // endregion

    // region Web Login
    /**
     * Web 登录
     */
    suspend fun webLogin(qrcode: String) {
        // qrcode goes into the shared QrCodeReq as qrCode; the path sits under Qrcode, like
        // RESET_QRCODE.
        KtHttpClient.post()
            .url(AccountUrl.WEB_LOGIN)
            .params(QrCodeReq(qrCode = qrcode))
            .suspendT<Any>()
    }
    // endregion

    // region Device
    /**
     * 获取设备列表
     */
    suspend fun getDeviceList(): List<DeviceInfoResp> {
        // Same type-token pattern as getReportTypeList, for the element type DeviceInfoResp.
        val type = object: TypeToken<List<DeviceInfoResp>>() {}.type
        // A reply that is not a List becomes an empty list instead of an error.
        return KtHttpClient.post()
            .url(AccountUrl.DEVICE_LIST)
            .suspendT<Any>(type) as? List<DeviceInfoResp> ?: emptyList()
    }

    /**
     * 获取设备详情
     */
    suspend fun getDeviceDetail(id: String): DeviceInfoResp {
        // The id is wrapped in the shared IdReq; setMainDevice and removeDevice send it the same
        // way.
        return KtHttpClient.post()
            .url(AccountUrl.DEVICE_DETAIL)
            .params(IdReq(id = id))
            .suspendT()
    }

    /**
     * 设置主设备
     */
    suspend fun setMainDevice(id: String) {
        // Returns nothing; a normal return means the server accepted the change.
        KtHttpClient.post()
            .url(AccountUrl.SET_MAIN_DEVICE)
            .params(IdReq(id = id))
            .suspendT<Any>()
    }

    /**
     * 移除设备
     */
    suspend fun removeDevice(id: String) {
        // Takes one id per call, unlike deleteCollect, which takes a list.
        KtHttpClient.post()
            .url(AccountUrl.REMOVE_DEVICE)
            .params(IdReq(id = id))
            .suspendT<Any>()
    }
    // endregion

    // region Collect
    /**
     * 获取收藏列表
     */
    suspend fun getCollectList(
        page: Int,
        typeList: List<Int>,
        content: String
    ): CollectListResp {
        // The caller's typeList is sent under the field type, and content under content.
        return KtHttpClient.post()
            .url(AccountUrl.GET_COLLECT_LIST)
            .params(
                GetCollectListReq(
                    page = page,
                    typeList = typeList,
                    content = content,
                )
            )
            .suspendT()
    }

    /**
     * 获取收藏详情
     */
    suspend fun getCollectInfo(id: String): CollectListResp.Data {
        // The reply is decoded as CollectListResp.Data, so a detail item and a list row share one
        // model.
        return KtHttpClient.post()
            .url(AccountUrl.GET_COLLECT_INFO)
            .params(IdReq(id = id))
            .suspendT()
    }

    /**
     * 修改收藏
     */
    suspend fun modifyCollect(
        req: ModifyCollectReq
    ) {
        // The caller's ModifyCollectReq is sent unchanged.
        KtHttpClient.post()
            .url(AccountUrl.MODIFY_COLLECT)
            .params(req)
            .suspendT<Any>()
    }

    /**
     * 删除收藏
     */
    suspend fun deleteCollect(ids: List<String>) {
        // Several ids go in one request; a single item needs a one-element list.
        KtHttpClient.post()
            .url(AccountUrl.DELETE_COLLECT)
            .params(IdsReq(ids = ids))
            .suspendT<Any>()
    }
    // endregion

    // region Two step

    /**
     * 验证两步密码
     */
    suspend fun validate2StepCheckPwd(
        phoneNumber: String,
        password: String,
    ): UserInfoResp {
        // phoneNumber goes out as mobile and password as pwd. The path is under Device, and the
        // reply uses the same UserInfoResp type as getUserInfo.
        return KtHttpClient.post()
            .url(AccountUrl.VALIDATE_TWO_STEP_CHECK_PASSWORD)
            .params(
                ValidateTwoStepPasswordReq(
                    mobile = phoneNumber,
                    pwd = password,
                )
            )
            .suspendT()
    }
    // endregion

    // region Vip Setting
    /**
     * 获取 Vip 设置信息
     */
    suspend fun getVipCenterInfo(): VipCenterInfoResp {
        // VipCenterReq is built with its defaults, so a body object is attached even though the
        // caller passes nothing.
        return KtHttpClient.post()
            .url(AccountUrl.VIP_CENTER)
            .params(VipCenterReq())
            .suspendT()
    }

    /**
     * 获取我的 Vip 优惠券列表
     */
    suspend fun getSelfVipCouponList(
        type: Int,
        page: Int,
    ): VipCouponListResp {
        // type and page are passed straight into VipCouponListReq.
        return KtHttpClient.post()
            .url(AccountUrl.SELF_VIP_COUPON_LIST)
            .params(
                VipCouponListReq(
                    type = type,
                    page = page,
                )
            )
            .suspendT()
    }

    /**
     * 赠送 Vip 优惠券
     */
    suspend fun sendVipCoupon(
        couponId: String,
        userId: String,
    ) {
        // couponId and userId go into SendVipCouponReq; the path is Faorder/useCoupon.
        KtHttpClient.post()
            .url(AccountUrl.SEND_VIP_COUPON)
            .params(
                SendVipCouponReq(
                    couponId = couponId,
                    userId = userId,
                )
            )
            .suspendT<Any>()
    }

    /**
     * 优惠券赠送历史
     */
    suspend fun getVipCouponSendHistoryList(
        page: Int,
    ): VipCouponSendHistoryResp {
        // The page number is sent under the field page of the shared PageReq.
        return KtHttpClient.post()
            .url(AccountUrl.SEND_VIP_COUPON_HISTORY)
            .params(PageReq(page = page))
            .suspendT()
    }

    // endregion
}
