package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

/**
 * Registers the account module's page routes that are in the build. Every path starts with
 * "account/".
 */
class RouterMap__TheRouter__1628544588 : IRouterMapAPT {
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "account/forgetPassword",
        "className": "com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/setting",
        "className": "com.jallano.module.account.ui.setting.SettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/about",
        "className": "com.jallano.module.account.ui.about.AboutActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/feedback",
        "className": "com.jallano.module.account.ui.feedback.FeedbackActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/modifyUserInfo",
        "className": "com.jallano.module.account.ui.modify.ModifyUserInfoActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/modifyUserName",
        "className": "com.jallano.module.account.ui.modify.name.ModifyUserNameActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/modifyUserBio",
        "className": "com.jallano.module.account.ui.modify.bio.ModifyUserBioActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/qrcode",
        "className": "com.jallano.module.account.ui.qrcode.MineQrcodeActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/commonSetting",
        "className": "com.jallano.module.account.ui.setting.common.CommonSettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/notificationSetting",
        "className": "com.jallano.module.account.ui.setting.notification.NotificationSettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/privacySetting",
        "className": "com.jallano.module.account.ui.setting.privacy.PrivacySettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/addMyWay",
        "className": "com.jallano.module.account.ui.setting.privacy.add.AddMyWayActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/userIdList",
        "className": "com.jallano.module.account.ui.report.ReportActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/webLogin",
        "className": "com.jallano.module.account.ui.webLogin.WebLoginActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/teenModeHome",
        "className": "com.jallano.module.account.ui.setting.teen.TeenModeHomeActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/teenModeOpen",
        "className": "com.jallano.module.account.ui.setting.teen.TeenModeOpenActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/teenModeClose",
        "className": "com.jallano.module.account.ui.setting.teen.TeenModeCloseActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/teenModeModifyPassword",
        "className": "com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/teenModeModifyPasswordConfirm",
        "className": "com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordConfirmActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/cancelAccount",
        "className": "com.jallano.module.account.ui.setting.cancel.CancelAccountActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/cancelAccountSuccess",
        "className": "com.jallano.module.account.ui.setting.cancel.CancelAccountSuccessActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/vipCenter",
        "className": "com.jallano.module.account.ui.vip.VipCenterActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/vipCouponList",
        "className": "com.jallano.module.account.ui.vip.coupons.VipCouponsListActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/vipCouponSelectedFriend",
        "className": "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/vipCouponSendHistory",
        "className": "com.jallano.module.account.ui.vip.coupons.VipCouponSendHistoryActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        /**
         * JSON mirror of the routes in addRoute. It must stay identical in content and order.
         */
        const val ROUTERMAP0 = "[{\"path\":\"account/forgetPassword\",\"className\":\"com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/setting\",\"className\":\"com.jallano.module.account.ui.setting.SettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/about\",\"className\":\"com.jallano.module.account.ui.about.AboutActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/feedback\",\"className\":\"com.jallano.module.account.ui.feedback.FeedbackActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserInfo\",\"className\":\"com.jallano.module.account.ui.modify.ModifyUserInfoActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserName\",\"className\":\"com.jallano.module.account.ui.modify.name.ModifyUserNameActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserBio\",\"className\":\"com.jallano.module.account.ui.modify.bio.ModifyUserBioActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/qrcode\",\"className\":\"com.jallano.module.account.ui.qrcode.MineQrcodeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/commonSetting\",\"className\":\"com.jallano.module.account.ui.setting.common.CommonSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/notificationSetting\",\"className\":\"com.jallano.module.account.ui.setting.notification.NotificationSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/privacySetting\",\"className\":\"com.jallano.module.account.ui.setting.privacy.PrivacySettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/addMyWay\",\"className\":\"com.jallano.module.account.ui.setting.privacy.add.AddMyWayActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/userIdList\",\"className\":\"com.jallano.module.account.ui.report.ReportActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/webLogin\",\"className\":\"com.jallano.module.account.ui.webLogin.WebLoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeHome\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeHomeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeOpen\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeOpenActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeClose\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeCloseActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeModifyPassword\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeModifyPasswordConfirm\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordConfirmActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/cancelAccount\",\"className\":\"com.jallano.module.account.ui.setting.cancel.CancelAccountActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/cancelAccountSuccess\",\"className\":\"com.jallano.module.account.ui.setting.cancel.CancelAccountSuccessActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCenter\",\"className\":\"com.jallano.module.account.ui.vip.VipCenterActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCouponList\",\"className\":\"com.jallano.module.account.ui.vip.coupons.VipCouponsListActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCouponSelectedFriend\",\"className\":\"com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCouponSendHistory\",\"className\":\"com.jallano.module.account.ui.vip.coupons.VipCouponSendHistoryActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            addRouteItem(RouteItem("account/forgetPassword", "com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity", "", ""))
            addRouteItem(RouteItem("account/setting", "com.jallano.module.account.ui.setting.SettingActivity", "", ""))
            addRouteItem(RouteItem("account/about", "com.jallano.module.account.ui.about.AboutActivity", "", ""))
            addRouteItem(RouteItem("account/feedback", "com.jallano.module.account.ui.feedback.FeedbackActivity", "", ""))
            addRouteItem(RouteItem("account/modifyUserInfo", "com.jallano.module.account.ui.modify.ModifyUserInfoActivity", "", ""))
            addRouteItem(RouteItem("account/modifyUserName", "com.jallano.module.account.ui.modify.name.ModifyUserNameActivity", "", ""))
            addRouteItem(RouteItem("account/modifyUserBio", "com.jallano.module.account.ui.modify.bio.ModifyUserBioActivity", "", ""))
            addRouteItem(RouteItem("account/qrcode", "com.jallano.module.account.ui.qrcode.MineQrcodeActivity", "", ""))
            addRouteItem(RouteItem("account/commonSetting", "com.jallano.module.account.ui.setting.common.CommonSettingActivity", "", ""))
            addRouteItem(RouteItem("account/notificationSetting", "com.jallano.module.account.ui.setting.notification.NotificationSettingActivity", "", ""))
            addRouteItem(RouteItem("account/privacySetting", "com.jallano.module.account.ui.setting.privacy.PrivacySettingActivity", "", ""))
            addRouteItem(RouteItem("account/addMyWay", "com.jallano.module.account.ui.setting.privacy.add.AddMyWayActivity", "", ""))
            addRouteItem(RouteItem("account/userIdList", "com.jallano.module.account.ui.report.ReportActivity", "", ""))
            addRouteItem(RouteItem("account/webLogin", "com.jallano.module.account.ui.webLogin.WebLoginActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeHome", "com.jallano.module.account.ui.setting.teen.TeenModeHomeActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeOpen", "com.jallano.module.account.ui.setting.teen.TeenModeOpenActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeClose", "com.jallano.module.account.ui.setting.teen.TeenModeCloseActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeModifyPassword", "com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeModifyPasswordConfirm", "com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordConfirmActivity", "", ""))
            addRouteItem(RouteItem("account/cancelAccount", "com.jallano.module.account.ui.setting.cancel.CancelAccountActivity", "", ""))
            addRouteItem(RouteItem("account/cancelAccountSuccess", "com.jallano.module.account.ui.setting.cancel.CancelAccountSuccessActivity", "", ""))
            addRouteItem(RouteItem("account/vipCenter", "com.jallano.module.account.ui.vip.VipCenterActivity", "", ""))
            addRouteItem(RouteItem("account/vipCouponList", "com.jallano.module.account.ui.vip.coupons.VipCouponsListActivity", "", ""))
            addRouteItem(RouteItem("account/vipCouponSelectedFriend", "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity", "", ""))
            addRouteItem(RouteItem("account/vipCouponSendHistory", "com.jallano.module.account.ui.vip.coupons.VipCouponSendHistoryActivity", "", ""))
        }
    }

}
