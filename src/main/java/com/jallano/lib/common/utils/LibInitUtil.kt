/*
 * Brings up the app's libraries in two stages that share this object's state. initRouter fills the
 * router with its route maps, service providers and field injectors, and it may run on its own
 * earlier. init calls it first, then starts toasts, lifecycle tracking, the HTTP clients, IM,
 * push, contacts and the chat kit. Each stage remembers the Application it last ran for and
 * returns at once when called again with that same instance. Both stages are synchronized on the
 * object, so concurrent calls run one after the other rather than interleaving.
 */
package com.jallano.lib.common.utils

import a.RouterMap__TheRouter__1310343781
import a.RouterMap__TheRouter__1311206165
import a.RouterMap__TheRouter__1312656513
import a.RouterMap__TheRouter__1604162338
import a.RouterMap__TheRouter__1628544588
import a.RouterMap__TheRouter__317337912
import a.RouterMap__TheRouter__75191039
import a.ServiceProvider__TheRouter__1310343781
import a.ServiceProvider__TheRouter__1311206165
import a.ServiceProvider__TheRouter__1312656513
import a.ServiceProvider__TheRouter__1628544588
import a.ServiceProvider__TheRouter__317337912
import a.ServiceProvider__TheRouter__75191039
import android.app.Application
import com.hjq.toast.Toaster
import com.jallano.api.config.AppConfig
import com.jallano.api.service.AccountService
import com.jallano.lib.base.log.WTLog
import com.jallano.lib.http.kt.ILog
import com.jallano.lib.http.kt.KtHttpClient
import com.jallano.lib.http.kt.lib.HttpClient
import com.jallano.lib.http.kt.lib.IConfigValue
import com.jallano.lib.common.ui.map.MapNavigationActivity
import com.jallano.lib.common.ui.map.MapNavigationActivity__TheRouter__Autowired
import com.jallano.lib.common.ui.media.MediaDetailActivity
import com.jallano.lib.common.ui.media.MediaDetailActivity__TheRouter__Autowired
import com.jallano.lib.common.web.BaseWebView
import com.jallano.lib.common.web.BaseWebView__TheRouter__Autowired
import com.jallano.lib.im.IMManager
import com.jallano.lib.im.push.PushManager
import com.jallano.module.account.ui.report.ReportActivity
import com.jallano.module.chat.ui.chatSetting.ChatSettingActivity
import com.jallano.module.chat.ui.chatSetting.ChatSettingActivity__TheRouter__Autowired
import com.jallano.module.chat.ui.history.ChatHistoryActivity
import com.jallano.module.chat.ui.history.ChatHistoryActivity__TheRouter__Autowired
import com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity
import com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity__TheRouter__Autowired
import com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity
import com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity__TheRouter__Autowired
import com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity
import com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity__TheRouter__Autowired
import com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity
import com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity__TheRouter__Autowired
import com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity
import com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity__TheRouter__Autowired
import com.jallano.module.chat.util.ChatUtil
import com.jallano.module.account.ui.report.ReportActivity__TheRouter__Autowired
import com.jallano.module.account.ui.collect.file.CollectFileDetailActivity
import com.jallano.module.account.ui.collect.file.CollectFileDetailActivity__TheRouter__Autowired
import com.jallano.module.account.ui.collect.media.CollectMediaDetailActivity
import com.jallano.module.account.ui.collect.media.CollectMediaDetailActivity__TheRouter__Autowired
import com.jallano.module.account.ui.collect.text.CollectTextDetailActivity
import com.jallano.module.account.ui.collect.text.CollectTextDetailActivity__TheRouter__Autowired
import com.jallano.module.account.ui.setting.device.DeviceInfoActivity
import com.jallano.module.account.ui.setting.device.DeviceInfoActivity__TheRouter__Autowired
import com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity
import com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckPwdConfirmActivity__TheRouter__Autowired
import com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity
import com.jallano.module.account.ui.setting.twoStepCheck.TwoStepCheckTipsSettingActivity__TheRouter__Autowired
import com.jallano.module.account.ui.webLogin.WebLoginActivity
import com.jallano.module.account.ui.webLogin.WebLoginActivity__TheRouter__Autowired
import com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity
import com.jallano.module.account.ui.vip.coupons.VipCouponSelectFriendActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity
import com.jallano.module.contact.ui.friend.friendCard.UserCardFriendActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity
import com.jallano.module.contact.ui.friend.remark.FriendRemarkActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.card.GroupCardActivity
import com.jallano.module.contact.ui.group.card.GroupCardActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.common.CommonGroupActivity
import com.jallano.module.contact.ui.group.common.CommonGroupActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity
import com.jallano.module.contact.ui.group.createGroup.CreateGroupInfoActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.info.GroupNoticeActivity
import com.jallano.module.contact.ui.group.info.GroupNoticeActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.invite.GroupMemberInviteActivity
import com.jallano.module.contact.ui.group.invite.GroupMemberInviteActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.kick.GroupMemberKickActivity
import com.jallano.module.contact.ui.group.kick.GroupMemberKickActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity
import com.jallano.module.contact.ui.group.memberCard.GroupMemberCardActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.memberList.GroupMemberListActivity
import com.jallano.module.contact.ui.group.memberList.GroupMemberListActivity__TheRouter__Autowired
import com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity
import com.jallano.module.contact.ui.group.qrcode.GroupQrCodeActivity__TheRouter__Autowired
import com.jallano.module.contact.util.ContactUtil
import com.jallano.module.dynamic.ui.detail.DynamicDetailActivity
import com.jallano.module.dynamic.ui.detail.DynamicDetailActivity__TheRouter__Autowired
import com.jallano.module.dynamic.ui.user.UserDynamicActivity
import com.jallano.module.dynamic.ui.user.UserDynamicActivity__TheRouter__Autowired
import com.jallano.module.login.ui.twoStep.TwoStepCheckLoginActivity
import com.jallano.module.login.ui.twoStep.TwoStepCheckLoginActivity__TheRouter__Autowired
import com.tencent.qcloud.tuicore.ServiceInitializer
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.therouter.TheRouter
import com.therouter.setContext
import com.therouter.router.sendPendingNavigator
import java.lang.reflect.Method
import java.util.Locale

/**
 * Initialises the libraries once the user has agreed to the privacy policy (BootActivity).
 */
object LibInitUtil {
    /**
     * Tag for the ready message that initHttp logs.
     */
    private const val TAG = "LibInitUtil"
    /**
     * Read and write timeout, in seconds, for the second HTTP client only; the first client keeps
     * the builder's defaults.
     */
    private const val FILE_TIME_OUT_SECOND = 60

    @Volatile
    private var initedApp: Application? = null

    /**
     * Kept apart from initedApp because initRouter also runs alone before init, and it must still
     * skip its work when init then calls it for the same app.
     */
    @Volatile
    private var routedApp: Application? = null

    /** Runs once for each application instance. */
    @Synchronized
    fun init(application: Application) {
        // The field is set before the steps run, so if a step throws, a later call with the same
        // app returns here without retrying.
        if (initedApp === application) return
        initedApp = application
        // The router comes first because the HTTP header resolves AccountService through it. If
        // BaseApp has already routed this app, the call returns at once.
        initRouter(application)
        Toaster.init(application)
        LifecycleCallbackUtil.register(application)
        // The HTTP header reads AccountService only when a token is asked for, not while the
        // clients are built here.
        initHttp()
        // IM and push both use AppConfig's IM SDK app id; push also takes its own app key.
        IMManager.init(application, AppConfig.IM_SDK_APP_ID)
        PushManager.init(application, AppConfig.IM_SDK_APP_ID, AppConfig.PUSH_APP_KEY)
        ContactUtil.init()
        // The chat kit's start: its initializers (the plugins of the build) are set up with the app.
        ServiceInitializer.init(application)
        // The chat kit is set up once the IM login succeeds (the kit's login event).
        TUICore.registerEvent("eventLoginStateChanged", "eventSubKeyUserLoginSuccess", object : ITUINotification {
            // Every login-success event, later re-logins included, calls initChatSetting. key,
            // subKey and param are ignored because the registration already narrows it to that one
            // event.
            override fun onNotifyEvent(key: String, subKey: String, param: Map<String, Any>?) = ChatUtil.initChatSetting()
        })
    }

    /**
     * The router's build plugin is not used, so the generated route maps, service providers and
     * field injectors are registered here. It runs at the app's start (BaseApp), as the router's
     * own start-up would, so pages open before the privacy consent too (its agreement links).
     */
    @Synchronized
    fun initRouter(application: Application) {
        // Same identity guard as init but with its own field, so BaseApp's early call and init's
        // later one register everything only once per app.
        if (routedApp === application) return
        routedApp = application
        // What the router's content provider would hand it: the context it navigates from.
        setContext(application)
        TheRouter.init(application)
        // Seven route maps, each adding its share of the paths. The flag set next tells the router
        // that this set is the whole map, so a new route map class has to be listed here too.
        RouterMap__TheRouter__1310343781.addRoute()
        RouterMap__TheRouter__1311206165.addRoute()
        RouterMap__TheRouter__1312656513.addRoute()
        RouterMap__TheRouter__1604162338.addRoute()
        RouterMap__TheRouter__1628544588.addRoute()
        RouterMap__TheRouter__317337912.addRoute()
        RouterMap__TheRouter__75191039.addRoute()
        // The route map is complete: navigation needn't wait for the router's own (empty) scan.
        Class.forName("com.therouter.router.RouteMapKt")
            .getMethod("setInitedRouteMap", Boolean::class.javaPrimitiveType).invoke(null, true)
        // Releases the navigations queued while the map was not yet marked ready; it comes after
        // the flag is set so the released requests find every route.
        sendPendingNavigator()
        // Six service providers, each added as an interceptor of the router's injector. That
        // injector is where TheRouter.get looks up services such as the AccountService that
        // initHttp asks for.
        listOf(
            ServiceProvider__TheRouter__1310343781(),
            ServiceProvider__TheRouter__1311206165(),
            ServiceProvider__TheRouter__1312656513(),
            ServiceProvider__TheRouter__1628544588(),
            ServiceProvider__TheRouter__317337912(),
            ServiceProvider__TheRouter__75191039(),
        ).forEach { TheRouter.routerInject.addInterceptor(it) }
        // The router keeps its injector index internal; its dex scan is what fills it otherwise.
        @Suppress("UNCHECKED_CAST")
        val autowiredIndex = Class.forName("com.therouter.inject.DebugOnlyKt").getMethod("getAutowiredIndex")
            .invoke(null) as HashMap<Class<*>, Method>
        // Writes each page class's injector method, autowiredInject(Any), into the router's own
        // index. Only classes listed here get an entry, so a page with new injected fields needs
        // its pair added. getMethod throws NoSuchMethodException if an injector lacks that method,
        // which stops initRouter midway after routedApp is already set.
        mapOf<Class<*>, Class<*>>(
            BaseWebView::class.java to BaseWebView__TheRouter__Autowired::class.java,
            ChatSettingActivity::class.java to ChatSettingActivity__TheRouter__Autowired::class.java,
            ChatHistoryActivity::class.java to ChatHistoryActivity__TheRouter__Autowired::class.java,
            ChatHistoryCategoryActivity::class.java to ChatHistoryCategoryActivity__TheRouter__Autowired::class.java,
            ForwardSelectConversationActivity::class.java to ForwardSelectConversationActivity__TheRouter__Autowired::class.java,
            ForwardSelectFriendActivity::class.java to ForwardSelectFriendActivity__TheRouter__Autowired::class.java,
            ForwardSelectGroupActivity::class.java to ForwardSelectGroupActivity__TheRouter__Autowired::class.java,
            MassMessageEditActivity::class.java to MassMessageEditActivity__TheRouter__Autowired::class.java,
            CommonGroupActivity::class.java to CommonGroupActivity__TheRouter__Autowired::class.java,
            FriendRemarkActivity::class.java to FriendRemarkActivity__TheRouter__Autowired::class.java,
            GroupCardActivity::class.java to GroupCardActivity__TheRouter__Autowired::class.java,
            CreateGroupInfoActivity::class.java to CreateGroupInfoActivity__TheRouter__Autowired::class.java,
            GroupNoticeActivity::class.java to GroupNoticeActivity__TheRouter__Autowired::class.java,
            GroupMemberInviteActivity::class.java to GroupMemberInviteActivity__TheRouter__Autowired::class.java,
            GroupMemberKickActivity::class.java to GroupMemberKickActivity__TheRouter__Autowired::class.java,
            GroupMemberCardActivity::class.java to GroupMemberCardActivity__TheRouter__Autowired::class.java,
            GroupMemberListActivity::class.java to GroupMemberListActivity__TheRouter__Autowired::class.java,
            GroupQrCodeActivity::class.java to GroupQrCodeActivity__TheRouter__Autowired::class.java,
            MapNavigationActivity::class.java to MapNavigationActivity__TheRouter__Autowired::class.java,
            MediaDetailActivity::class.java to MediaDetailActivity__TheRouter__Autowired::class.java,
            TwoStepCheckLoginActivity::class.java to TwoStepCheckLoginActivity__TheRouter__Autowired::class.java,
            ReportActivity::class.java to ReportActivity__TheRouter__Autowired::class.java,
            WebLoginActivity::class.java to WebLoginActivity__TheRouter__Autowired::class.java,
            UserCardFriendActivity::class.java to UserCardFriendActivity__TheRouter__Autowired::class.java,
            DynamicDetailActivity::class.java to DynamicDetailActivity__TheRouter__Autowired::class.java,
            UserDynamicActivity::class.java to UserDynamicActivity__TheRouter__Autowired::class.java,
            VipCouponSelectFriendActivity::class.java to VipCouponSelectFriendActivity__TheRouter__Autowired::class.java,
            DeviceInfoActivity::class.java to DeviceInfoActivity__TheRouter__Autowired::class.java,
            TwoStepCheckPwdConfirmActivity::class.java to TwoStepCheckPwdConfirmActivity__TheRouter__Autowired::class.java,
            TwoStepCheckTipsSettingActivity::class.java to TwoStepCheckTipsSettingActivity__TheRouter__Autowired::class.java,
            CollectFileDetailActivity::class.java to CollectFileDetailActivity__TheRouter__Autowired::class.java,
            CollectMediaDetailActivity::class.java to CollectMediaDetailActivity__TheRouter__Autowired::class.java,
            CollectTextDetailActivity::class.java to CollectTextDetailActivity__TheRouter__Autowired::class.java,
        ).forEach { (target, injector) ->
            autowiredIndex[target] = injector.getMethod("autowiredInject", Any::class.java)
        }
    }

    /**
     * Builds two clients that share one header source and logger. The first uses default timeouts
     * and the second uses FILE_TIME_OUT_SECOND for read and write. Both are handed to KtHttpClient
     * in that order.
     */
    private fun initHttp() {
        // One header object serves both clients, so the token and language are the same whichever
        // client sends the request.
        val header = object : IConfigValue.Header {
            // Empty when AccountService isn't registered, the user isn't logged in, or there is no
            // user or token. It is computed on each call, so login and logout take effect without
            // rebuilding the clients.
            override fun token(): String =
                TheRouter.get(AccountService::class.java)?.takeIf { it.isLogin() }?.getUser()?.token.orEmpty()

            // The default locale as a BCP 47 tag at the moment of the call, for example en-US for
            // English in the United States.
            override fun language(): String = Locale.getDefault().toLanguageTag()
        }
        // Routes the HTTP library's debug lines to WTLog under the tag the library passes.
        val logger = object : ILog {
            override fun d(tag: String, msg: String) {
                WTLog.d(tag, msg)
            }
        }
        KtHttpClient.init(
            HttpClient.Builder().configValue(header).build(),
            HttpClient.Builder().configValue(header)
                .readTimeOutSecond(FILE_TIME_OUT_SECOND)
                .writeTimeOutSecond(FILE_TIME_OUT_SECOND)
                .build(),
            logger,
        )
        // Logged last, so it shows only once both clients are built and handed over without an
        // exception.
        WTLog.d(TAG, "http ready")
    }
}
