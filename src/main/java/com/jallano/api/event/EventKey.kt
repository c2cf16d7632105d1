/*
 * Defines compile-time string constants in nested objects, one object per area. Each object has
 * its own private PREFIX, which is joined to a suffix by a hyphen, so Login.LOGIN_SUCCESS is
 * "Login-LoginSuccess" and Pay.WECHAT_PAY_RESULT is "Pay-WeChatPayResult". Because the prefix
 * differs per object, the same suffix in two objects would still give two different strings. The
 * values are const val, so they can be used wherever a constant expression is needed, such as
 * annotation arguments.
 */
package com.jallano.api.event

object EventKey {
    object Login {
        /**
         * Private, so only the constants in this object can build on it.
         */
        private const val PREFIX = "Login"
        const val LOGIN_SUCCESS = "$PREFIX-LoginSuccess"
        const val LOGOUT_SUCCESS = "$PREFIX-LogotSuccess"
    }

    object Pay {
        private const val PREFIX = "Pay"
        const val WECHAT_PAY_RESULT = "$PREFIX-WeChatPayResult"
        const val PAY_LUCKY_NUMBER_SUCCESS = "$PREFIX-PayLuckyNumberSuccess"
        const val PAY_VIP_SUCCESS = "$PREFIX-PayVipSuccess"
        const val PAY_VIP_CARD_SUCCESS = "$PREFIX-PayVipCardSuccess"
    }

    object Account {
        private const val PREFIX = "Account"
        const val REFRESH_USER_INFO = "$PREFIX-refreshUserInfo"
        const val REFRESH_USER_CONFIG = "$PREFIX-refreshUserConfig"
        const val SET_TWO_STEP_CHECK_SUCCESS = "$PREFIX-setTwoStepCheckSuccess"
        const val SET_MAIN_DEVICE_SUCCESS = "$PREFIX-setMainDeviceSuccess"
        const val REMOVE_DEVICE_SUCCESS = "$PREFIX-removeDeviceSuccess"
        const val RECEIVE_MESSAGE_NOTIFICATION_CHANGED =
            "$PREFIX-receiveMessageNotificationChanged"
        /**
         * The suffix uses upper case with underscores, unlike its neighbours, so the full value is
         * "Account-SEND_VIP_COUPON_SUCCESS", and any string comparison has to match it exactly.
         */
        const val SEND_VIP_COUPON_SUCCESS =
            "$PREFIX-SEND_VIP_COUPON_SUCCESS"
    }

    object Collect {
        private const val PREFIX = "Collect"
        const val DELETE_COLLECT_SUCCESS = "$PREFIX-deleteCollectSuccess"
        const val COLLECT_CLICK_SEARCH = "$PREFIX-collectClickSearch"
        const val COLLECT_SEARCH_KEY_CHANGED = "$PREFIX-collectSearchKeyChanged"
        const val REFRESH_COLLECT_LIST = "$PREFIX-refreshCollectList"
    }

    object Contact{
        private const val PREFIX = "Contact"
        const val REFRESH_GROUP = "$PREFIX-refreshGroup"
        const val REFRESH_USER = "$PREFIX-refreshUser"
    }

    object Group {
        private const val PREFIX = "Group"
        /**
         * "${PREFIX}" gives the same text as "$PREFIX", so this value is
         * "Group-createGroupSuccess".
         */
        const val GROUP_CREATE_SUCCESS = "${PREFIX}-createGroupSuccess"
    }

    object Chat {
        private const val PREFIX = "Chat"
        const val MASS_MESSAGE_SUCCESS = "${PREFIX}-MassMessageSuccess"
    }

    object Dynamic {
        private const val PREFIX = "Dynamic"
        const val DELETE_DYNAMIC_SUCCESS = "${PREFIX}-deleteDynamicSuccess"
        const val RELEASE_DYNAMIC_SUCCESS = "${PREFIX}-releaseDynamicSuccess"
    }
}
