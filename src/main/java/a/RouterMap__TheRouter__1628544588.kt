/*
 * Gives TheRouter a table from account route paths to the activity classes behind them. The
 * IRouterMapAPT init hook calls the static addRoute. addRoute passes forty-five RouteItem entries
 * to addRouteItem in a fixed order, and ROUTERMAP0 repeats the same list as one JSON array string.
 * Paths stay flat under their prefix while the classes sit in nested packages, so a path rarely
 * shows where its class lives. Activities appear here only as strings, so a renamed or moved class
 * is not caught when this file compiles.
 */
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
    /**
     * The instance hook and the static addRoute run the same registration, so either one loads
     * this module's routes. init adds nothing of its own.
     */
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
        "path": "account/securitySetting",
        "className": "com.jallano.module.account.ui.setting.security.SecuritySettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/verification",
        "className": "com.jallano.module.account.ui.setting.verification.AccountVerificationActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/modifyUserPhone",
        "className": "com.jallano.module.account.ui.modify.phone.ModifyUserPhoneActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/modifyUserPassword",
        "className": "com.jallano.module.account.ui.modify.password.ModifyPasswordActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/deviceManage",
        "className": "com.jallano.module.account.ui.setting.device.DeviceManageActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/mainDevice",
        "className": "com.jallano.module.account.ui.setting.device.MainDeviceActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/deviceInfo",
        "className": "com.jallano.module.account.ui.setting.device.DeviceInfoActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckHom",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckHomeActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckPwdSetting",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdSettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckPwdConfirm",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckTipsSetting",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckSetSuccess",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckSetSuccessActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckValidate",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckValidateActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/twoStepCheckManage",
        "className": "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckManageActivity",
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
    },
    {
        "path": "account/collect",
        "className": "com.jallano.module.account.ui.collect.CollectActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/collectSearch",
        "className": "com.jallano.module.account.ui.collect.search.CollectSearchActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/collectForwardSelect",
        "className": "com.jallano.module.account.ui.collect.forward.CollectForwardSelectActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/collectTextDetail",
        "className": "com.jallano.module.account.ui.collect.text.CollectTextDetailActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/collectFileDetail",
        "className": "com.jallano.module.account.ui.collect.file.CollectFileDetailActivity",
        "action": "",
        "description": "",
        "params": {}
    },
    {
        "path": "account/collectMediaDetail",
        "className": "com.jallano.module.account.ui.collect.media.CollectMediaDetailActivity",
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
        const val ROUTERMAP0 = "[{\"path\":\"account/forgetPassword\",\"className\":\"com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/setting\",\"className\":\"com.jallano.module.account.ui.setting.SettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/about\",\"className\":\"com.jallano.module.account.ui.about.AboutActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/feedback\",\"className\":\"com.jallano.module.account.ui.feedback.FeedbackActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserInfo\",\"className\":\"com.jallano.module.account.ui.modify.ModifyUserInfoActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserName\",\"className\":\"com.jallano.module.account.ui.modify.name.ModifyUserNameActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserBio\",\"className\":\"com.jallano.module.account.ui.modify.bio.ModifyUserBioActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/qrcode\",\"className\":\"com.jallano.module.account.ui.qrcode.MineQrcodeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/commonSetting\",\"className\":\"com.jallano.module.account.ui.setting.common.CommonSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/notificationSetting\",\"className\":\"com.jallano.module.account.ui.setting.notification.NotificationSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/privacySetting\",\"className\":\"com.jallano.module.account.ui.setting.privacy.PrivacySettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/addMyWay\",\"className\":\"com.jallano.module.account.ui.setting.privacy.add.AddMyWayActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/userIdList\",\"className\":\"com.jallano.module.account.ui.report.ReportActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/webLogin\",\"className\":\"com.jallano.module.account.ui.webLogin.WebLoginActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeHome\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeHomeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeOpen\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeOpenActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeClose\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeCloseActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeModifyPassword\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/teenModeModifyPasswordConfirm\",\"className\":\"com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordConfirmActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/cancelAccount\",\"className\":\"com.jallano.module.account.ui.setting.cancel.CancelAccountActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/cancelAccountSuccess\",\"className\":\"com.jallano.module.account.ui.setting.cancel.CancelAccountSuccessActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/securitySetting\",\"className\":\"com.jallano.module.account.ui.setting.security.SecuritySettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/verification\",\"className\":\"com.jallano.module.account.ui.setting.verification.AccountVerificationActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserPhone\",\"className\":\"com.jallano.module.account.ui.modify.phone.ModifyUserPhoneActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/modifyUserPassword\",\"className\":\"com.jallano.module.account.ui.modify.password.ModifyPasswordActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/deviceManage\",\"className\":\"com.jallano.module.account.ui.setting.device.DeviceManageActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/mainDevice\",\"className\":\"com.jallano.module.account.ui.setting.device.MainDeviceActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/deviceInfo\",\"className\":\"com.jallano.module.account.ui.setting.device.DeviceInfoActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckHom\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckHomeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckPwdSetting\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckPwdConfirm\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckTipsSetting\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckSetSuccess\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckSetSuccessActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckValidate\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckValidateActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/twoStepCheckManage\",\"className\":\"com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckManageActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCenter\",\"className\":\"com.jallano.module.account.ui.vip.VipCenterActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCouponList\",\"className\":\"com.jallano.module.account.ui.vip.coupons.VipCouponsListActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCouponSelectedFriend\",\"className\":\"com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/vipCouponSendHistory\",\"className\":\"com.jallano.module.account.ui.vip.coupons.VipCouponSendHistoryActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/collect\",\"className\":\"com.jallano.module.account.ui.collect.CollectActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/collectSearch\",\"className\":\"com.jallano.module.account.ui.collect.search.CollectSearchActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/collectForwardSelect\",\"className\":\"com.jallano.module.account.ui.collect.forward.CollectForwardSelectActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/collectTextDetail\",\"className\":\"com.jallano.module.account.ui.collect.text.CollectTextDetailActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/collectFileDetail\",\"className\":\"com.jallano.module.account.ui.collect.file.CollectFileDetailActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"account/collectMediaDetail\",\"className\":\"com.jallano.module.account.ui.collect.media.CollectMediaDetailActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        /**
         * TAG is not read in this file. Like the other const vals here, it is inlined into every
         * caller at compile time, so an edit reaches only code that is rebuilt.
         */
        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        /**
         * Carries the same version text that TAG spells out inside its sentence.
         */
        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            // The forget-password class sits in modify.forget beside the other modify screens,
            // although its path has no modify part.
            addRouteItem(RouteItem("account/forgetPassword", "com.jallano.module.account.ui.modify.forget.ForgetPasswordActivity", "", ""))
            // account/setting maps to SettingActivity at the root of the setting package. Its
            // subpages below get flat paths such as account/commonSetting, not paths nested under
            // account/setting.
            addRouteItem(RouteItem("account/setting", "com.jallano.module.account.ui.setting.SettingActivity", "", ""))
            // The about and feedback routes each use a package of their own, about and feedback,
            // with one activity in each.
            addRouteItem(RouteItem("account/about", "com.jallano.module.account.ui.about.AboutActivity", "", ""))
            addRouteItem(RouteItem("account/feedback", "com.jallano.module.account.ui.feedback.FeedbackActivity", "", ""))
            // modifyUserInfo's class sits at the root of ui.modify. modifyUserName and
            // modifyUserBio, which follow, and modifyUserPhone and modifyUserPassword, further
            // down, each use a subpackage named after the field: name, bio, phone and password.
            addRouteItem(RouteItem("account/modifyUserInfo", "com.jallano.module.account.ui.modify.ModifyUserInfoActivity", "", ""))
            addRouteItem(RouteItem("account/modifyUserName", "com.jallano.module.account.ui.modify.name.ModifyUserNameActivity", "", ""))
            // The bio route closes the first run of modify routes. The phone and password routes
            // come later in the list, after the security and verification entries, and ROUTERMAP0
            // keeps that same order.
            addRouteItem(RouteItem("account/modifyUserBio", "com.jallano.module.account.ui.modify.bio.ModifyUserBioActivity", "", ""))
            // The path says qrcode while the class is MineQrcodeActivity, so a search for the
            // class name will not find callers that open this page by path.
            addRouteItem(RouteItem("account/qrcode", "com.jallano.module.account.ui.qrcode.MineQrcodeActivity", "", ""))
            // commonSetting, notificationSetting and privacySetting point into setting.common,
            // setting.notification and setting.privacy, with one package for each settings
            // section.
            addRouteItem(RouteItem("account/commonSetting", "com.jallano.module.account.ui.setting.common.CommonSettingActivity", "", ""))
            addRouteItem(RouteItem("account/notificationSetting", "com.jallano.module.account.ui.setting.notification.NotificationSettingActivity", "", ""))
            addRouteItem(RouteItem("account/privacySetting", "com.jallano.module.account.ui.setting.privacy.PrivacySettingActivity", "", ""))
            // addMyWay's class is nested one level deeper, in setting.privacy.add under the
            // privacy settings package. Its path shows none of that nesting.
            addRouteItem(RouteItem("account/addMyWay", "com.jallano.module.account.ui.setting.privacy.add.AddMyWayActivity", "", ""))
            // The path userIdList and the class ReportActivity in ui.report share no words.
            // Renaming or moving ReportActivity means changing this string and the matching
            // ROUTERMAP0 entry together.
            addRouteItem(RouteItem("account/userIdList", "com.jallano.module.account.ui.report.ReportActivity", "", ""))
            // The webLogin package keeps the path's camel-case spelling. twoStepCheck is the only
            // other camel-case package in this list.
            addRouteItem(RouteItem("account/webLogin", "com.jallano.module.account.ui.webLogin.WebLoginActivity", "", ""))
            // The five teenMode routes, from here to teenModeModifyPasswordConfirm, all resolve to
            // activities in the single setting.teen package. Only the path suffix tells them
            // apart.
            addRouteItem(RouteItem("account/teenModeHome", "com.jallano.module.account.ui.setting.teen.TeenModeHomeActivity", "", ""))
            // teenModeOpen and teenModeClose are two routes to two separate activities, not one
            // route that carries a flag.
            addRouteItem(RouteItem("account/teenModeOpen", "com.jallano.module.account.ui.setting.teen.TeenModeOpenActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeClose", "com.jallano.module.account.ui.setting.teen.TeenModeCloseActivity", "", ""))
            // teenModeModifyPassword and teenModeModifyPasswordConfirm reach different activities.
            // Because no params are declared, the longer path is its own route and not a parameter
            // on the shorter one.
            addRouteItem(RouteItem("account/teenModeModifyPassword", "com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordActivity", "", ""))
            addRouteItem(RouteItem("account/teenModeModifyPasswordConfirm", "com.jallano.module.account.ui.setting.teen.TeenModeModifyPasswordConfirmActivity", "", ""))
            // cancelAccount and cancelAccountSuccess share setting.cancel. Like every entry in
            // this file, they declare no params in their route item.
            addRouteItem(RouteItem("account/cancelAccount", "com.jallano.module.account.ui.setting.cancel.CancelAccountActivity", "", ""))
            addRouteItem(RouteItem("account/cancelAccountSuccess", "com.jallano.module.account.ui.setting.cancel.CancelAccountSuccessActivity", "", ""))
            // securitySetting and verification point into setting.security and
            // setting.verification, each a one-activity package.
            addRouteItem(RouteItem("account/securitySetting", "com.jallano.module.account.ui.setting.security.SecuritySettingActivity", "", ""))
            // The verification class carries an Account prefix, as AccountVerificationActivity,
            // that its path drops.
            addRouteItem(RouteItem("account/verification", "com.jallano.module.account.ui.setting.verification.AccountVerificationActivity", "", ""))
            addRouteItem(RouteItem("account/modifyUserPhone", "com.jallano.module.account.ui.modify.phone.ModifyUserPhoneActivity", "", ""))
            addRouteItem(RouteItem("account/modifyUserPassword", "com.jallano.module.account.ui.modify.password.ModifyPasswordActivity", "", ""))
            // deviceManage, mainDevice and deviceInfo all reach activities in the one
            // setting.device package.
            addRouteItem(RouteItem("account/deviceManage", "com.jallano.module.account.ui.setting.device.DeviceManageActivity", "", ""))
            // mainDevice is the only device route whose path does not begin with device, so a
            // search for account/device alone misses it.
            addRouteItem(RouteItem("account/mainDevice", "com.jallano.module.account.ui.setting.device.MainDeviceActivity", "", ""))
            addRouteItem(RouteItem("account/deviceInfo", "com.jallano.module.account.ui.setting.device.DeviceInfoActivity", "", ""))
            // Callers reach TwoStepCheckHomeActivity only through the path spelled
            // twoStepCheckHom, exactly as written here. This route and the six after it all target
            // the setting.twoStepCheck package.
            addRouteItem(RouteItem("account/twoStepCheckHom", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckHomeActivity", "", ""))
            // The setting and confirm steps each have their own route and activity, as with the
            // teen-mode password pair above.
            addRouteItem(RouteItem("account/twoStepCheckPwdSetting", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdSettingActivity", "", ""))
            addRouteItem(RouteItem("account/twoStepCheckPwdConfirm", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity", "", ""))
            // TipsSetting, SetSuccess, Validate and Manage complete the two-step group. Path and
            // class share the same stem in each of these four, so renaming one side means editing
            // it both here and in ROUTERMAP0.
            addRouteItem(RouteItem("account/twoStepCheckTipsSetting", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity", "", ""))
            addRouteItem(RouteItem("account/twoStepCheckSetSuccess", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckSetSuccessActivity", "", ""))
            addRouteItem(RouteItem("account/twoStepCheckValidate", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckValidateActivity", "", ""))
            addRouteItem(RouteItem("account/twoStepCheckManage", "com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckManageActivity", "", ""))
            // vipCenter's class sits at the root of ui.vip, and the three coupon routes after it
            // go to ui.vip.coupons.
            addRouteItem(RouteItem("account/vipCenter", "com.jallano.module.account.ui.vip.VipCenterActivity", "", ""))
            // Path vipCouponList targets VipCouponsListActivity, and the next path,
            // vipCouponSelectedFriend, targets VipCouponSelectFriendActivity. Path and class are
            // spelled differently here, so look up each side by its own text.
            addRouteItem(RouteItem("account/vipCouponList", "com.jallano.module.account.ui.vip.coupons.VipCouponsListActivity", "", ""))
            addRouteItem(RouteItem("account/vipCouponSelectedFriend", "com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity", "", ""))
            // vipCouponSendHistory's class name matches its path stem word for word, unlike the
            // two coupon routes above it.
            addRouteItem(RouteItem("account/vipCouponSendHistory", "com.jallano.module.account.ui.vip.coupons.VipCouponSendHistoryActivity", "", ""))
            // The six collect routes map to ui.collect and to its search, forward, text, file and
            // media subpackages, with one activity per package.
            addRouteItem(RouteItem("account/collect", "com.jallano.module.account.ui.collect.CollectActivity", "", ""))
            addRouteItem(RouteItem("account/collectSearch", "com.jallano.module.account.ui.collect.search.CollectSearchActivity", "", ""))
            // This forward picker for collected items is an account route. The forward pickers in
            // the chat route map are separate paths under chat/.
            addRouteItem(RouteItem("account/collectForwardSelect", "com.jallano.module.account.ui.collect.forward.CollectForwardSelectActivity", "", ""))
            // The text, file and media detail pages each have their own path, rather than one
            // detail path that takes a type parameter.
            addRouteItem(RouteItem("account/collectTextDetail", "com.jallano.module.account.ui.collect.text.CollectTextDetailActivity", "", ""))
            addRouteItem(RouteItem("account/collectFileDetail", "com.jallano.module.account.ui.collect.file.CollectFileDetailActivity", "", ""))
            // This is the last of the forty-five entries. It matches the last object in ROUTERMAP0
            // and the last item in the class KDoc listing.
            addRouteItem(RouteItem("account/collectMediaDetail", "com.jallano.module.account.ui.collect.media.CollectMediaDetailActivity", "", ""))
        }
    }

}
