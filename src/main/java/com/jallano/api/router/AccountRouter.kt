/*
 * Collects the string paths for account screens and the keys their arguments travel under. Each
 * path is the private PREFIX "account", a slash and a screen name, so every value here starts with
 * "account/". The nested Key object holds only bare argument names and never paths. Callers pass a
 * path to the router and put values under a Key name, and both sides must use the same string for
 * a value to arrive.
 */
package com.jallano.api.router

/**
 * Only turns off lint warnings about naming and changes no behaviour.
 */
@Suppress("PrivatePropertyName", "ClassName")
object AccountRouter {
    /**
     * Every path below is built from this value through string templates, so changing it moves all
     * account paths at once. For example, SETTING would become the new prefix plus "/setting".
     */
    private const val PREFIX = "account"

    const val SETTING = "${PREFIX}/setting"
    const val ABOUT = "${PREFIX}/about"
    const val COMMON_SETTING = "${PREFIX}/commonSetting"
    const val NOTIFICATION_SETTING = "${PREFIX}/notificationSetting"
    const val PRIVACY_SETTING = "${PREFIX}/privacySetting"
    const val SECURITY_SETTING = "${PREFIX}/securitySetting"
    const val CANCEL_ACCOUNT = "${PREFIX}/cancelAccount"
    const val CANCEL_ACCOUNT_SUCCESS = "${PREFIX}/cancelAccountSuccess"
    const val DEVICE_MANAGE = "${PREFIX}/deviceManage"
    const val MAIN_DEVICE = "${PREFIX}/mainDevice"
    const val DEVICE_INFO = "${PREFIX}/deviceInfo"
    const val COLLECT = "${PREFIX}/collect"
    const val COLLECT_SEARCH = "${PREFIX}/collectSearch"
    const val COLLECT_TEXT_DETAIL = "${PREFIX}/collectTextDetail"
    const val COLLECT_FILE_DETAIL = "${PREFIX}/collectFileDetail"
    const val COLLECT_MEDIA_DETAIL = "${PREFIX}/collectMediaDetail"
    const val COLLECT_FORWARD_SELECT = "${PREFIX}/collectForwardSelect"
    const val TEEN_MODE_HOME = "${PREFIX}/teenModeHome"
    const val TEEN_MODE_OPEN = "${PREFIX}/teenModeOpen"
    const val TEEN_MODE_CLOSE = "${PREFIX}/teenModeClose"
    const val TEEN_MODE_MODIFY_PASSWORD = "${PREFIX}/teenModeModifyPassword"
    const val TEEN_MODE_MODIFY_PASSWORD_CONFIRM = "${PREFIX}/teenModeModifyPasswordConfirm"
    const val VIP_CENTER = "${PREFIX}/vipCenter"
    const val VIP_COUPON_LIST = "${PREFIX}/vipCouponList"
    const val VIP_COUPON_SELECTED_FRIEND = "${PREFIX}/vipCouponSelectedFriend"
    const val VIP_COUPON_SEND_HISTORY = "${PREFIX}/vipCouponSendHistory"
    const val TWO_STEP_CHECK_HOME = "${PREFIX}/twoStepCheckHom"
    const val TWO_STEP_CHECK_TIPS_SETTING = "${PREFIX}/twoStepCheckTipsSetting"
    const val TWO_STEP_CHECK_PWD_SETTING = "${PREFIX}/twoStepCheckPwdSetting"
    const val TWO_STEP_CHECK_PWD_CONFIRM = "${PREFIX}/twoStepCheckPwdConfirm"
    const val TWO_STEP_CHECK_SET_SUCCESS = "${PREFIX}/twoStepCheckSetSuccess"
    const val TWO_STEP_CHECK_VALIDATE = "${PREFIX}/twoStepCheckValidate"
    const val TWO_STEP_CHECK_MANAGE = "${PREFIX}/twoStepCheckManage"
    const val ADD_MY_WAY = "${PREFIX}/addMyWay"
    const val MODIFY_USER_INFO = "${PREFIX}/modifyUserInfo"
    const val MODIFY_USER_NAME = "${PREFIX}/modifyUserName"
    const val MODIFY_USER_BIO = "${PREFIX}/modifyUserBio"
    const val MODIFY_USER_PASSWORD = "${PREFIX}/modifyUserPassword"
    const val FEEDBACK = "${PREFIX}/feedback"
    const val FORGET_PASSWORD = "${PREFIX}/forgetPassword"
    const val VERIFICATION = "${PREFIX}/verification"
    const val REPORT = "${PREFIX}/userIdList"
    const val MODIFY_USER_PHONE = "${PREFIX}/modifyUserPhone"
    const val QRCODE = "${PREFIX}/qrcode"
    const val WEB_LOGIN = "${PREFIX}/webLogin"

    /**
     * Argument names are kept apart from paths here. Key.QRCODE is "qrCode" while the path QRCODE
     * is "account/qrcode", so the two are not interchangeable.
     */
    object Key {
        const val ID = "id"
        const val PASSWORD = "password"
        const val QRCODE = "qrCode"
        /**
         * Key.MAIN_DEVICE is the bare word "mainDevice", unlike the path of the same name, which
         * carries the "account/" prefix.
         */
        const val MAIN_DEVICE = "mainDevice"
        const val SELF_DEVICE = "selfDevice"
        const val DEVICE_ID = "deviceId"
        const val COLLECT_LIST = "collectList"
        const val TYPE = "type"
        const val VIP_COUPON_ID = "vipCouponId"
        const val VIP_COUPON_NAME = "vipCouponName"
    }
}
