/*
 * Holds the relative paths that AccountRepo passes to url(), one constant per repository method,
 * grouped under the same region names.
 */
package com.jallano.module.account.repo

/**
 * Paths have no leading slash and their first segments differ in case, such as user, Qrcode and
 * Device; each is sent exactly as written.
 */
object AccountUrl {
    // region User
    const val USER_INFO = "user/index"
    const val MODIFY_USER_INFO = "user/update"
    const val RESET_QRCODE = "Qrcode/resetQrcode"
    const val VERIFY_SMS_CODE = "user/verifycaptcha"
    const val MODIFY_USER_PHONE = "user/changemobile"
    /**
     * Serves modifyUserPassword; resetPassword uses RESET_PASSWORD, which is user/forgetpwd.
     */
    const val MODIFY_USER_PASSWORD = "user/resetpwd"
    const val RESET_PASSWORD = "user/forgetpwd"
    const val USER_CONFIG = "user/userconfig"
    const val MODIFY_USER_CONFIG = "user/editconfig"
    const val CANCEL_ACCOUNT = "user/deleteAccount"
    const val FEEDBACK = "user/propose"
    const val REPORT_TYPE_LIST = "user/reporttype"
    const val REPORT = "user/report"
    // endregion

    // region Web Login
    const val WEB_LOGIN = "Qrcode/confirm"
    // endregion

    // region Device
    const val DEVICE_LIST = "Device/getList"
    /**
     * Device detail, main-device and removal calls all send an IdReq.
     */
    const val DEVICE_DETAIL = "Device/deviceDetail"
    const val SET_MAIN_DEVICE = "Device/setMainDevice"
    const val REMOVE_DEVICE = "Device/deleteDevice"
    // endregion

    // region Collect
    const val GET_COLLECT_LIST = "Facollection/getCollectionList"
    const val GET_COLLECT_INFO = "Facollection/getCollectionDetail"
    const val MODIFY_COLLECT = "Facollection/updateCollection"
    const val DELETE_COLLECT = "Facollection/deleteCollection"
    // endregion

    // region Two step password
    const val VALIDATE_TWO_STEP_CHECK_PASSWORD = "Device/twostep"
    // endregion

    // region Vip Setting
    const val VIP_CENTER = "user/center"
    const val SELF_VIP_COUPON_LIST = "Faorder/myCoupon"
    /**
     * Giving a coupon goes through useCoupon, and the record of gifts comes from couponGift.
     */
    const val SEND_VIP_COUPON = "Faorder/useCoupon"
    const val SEND_VIP_COUPON_HISTORY = "Faorder/couponGift"
    // endregion
}
