/*
 * Connects the TIM push SDK to the app: it registers or unregisters the device for push, shows
 * incoming pushes while the app runs, and opens the right screen when a notification is tapped.
 * init stores the context, app id and key, and it must run before registration can reach the SDK.
 * The object's init block subscribes to FlowBus login, logout and setting events, and each event
 * calls registerPush or unregisterPush. Foreground pushes go through parsePushMessage, which
 * parses the ext JSON into PushExt and chooses between sound, vibration or a system notification.
 * Notification taps go through parseOfflineMessage, which either opens a chat directly or sends a
 * bundle to "home/boot" carrying the action and chatType extras that handleIntent reads.
 */
package com.jallano.lib.im.push

import android.content.Context
import android.content.Intent
import android.util.Log
import com.tencent.qcloud.tim.push.TIMPushCallback
import com.tencent.qcloud.tim.push.TIMPushListener
import com.tencent.qcloud.tim.push.TIMPushManager
import com.tencent.qcloud.tim.push.TIMPushMessage
import com.tencent.qcloud.tuicore.TUILogin
import com.therouter.TheRouter
import com.jallano.api.model.NotificationInfo
import com.jallano.api.service.AccountService
import com.jallano.api.service.ChatService
import com.jallano.api.service.CommonService
import com.jallano.api.service.ContactService
import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.R
import com.jallano.lib.common.notification.NotificationUtil
import com.jallano.lib.common.utils.SoundVibrateUtil
import com.jallano.lib.im.model.PushExt
import java.lang.reflect.ParameterizedType
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.collectLatest

/**
 * 离线推送
 */
object PushManager {

    /**
     * Extra keys written into the chat bundle by startSingleChatActivity and
     * startGroupChatActivity and read back by handleIntent, so both sides must use the same names.
     */
    private const val KEY_ACTION = "action"
    private const val KEY_CHAT_TYPE = "chatType"
    private const val TAG = "PushManager"

    /**
     * The empty handler swallows uncaught exceptions from jobs in this scope, and SupervisorJob
     * keeps one failing collector or notification job from cancelling the others.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler)

    /**
     * Set only by init; registerPush and unregisterPush call the SDK only when this is non-null.
     */
    private var appContext: Context? = null
    private var sdkAppId = 0
    private var appKey = ""

    /**
     * Lazy, so addPushListener removes and adds the same instance each time.
     */
    private val pushListener: TIMPushListener by lazy { generatePushListener() }

    /**
     * Each service is resolved through TheRouter on first use and may be null, so callers use ?.
     * and skip the step when it is missing.
     */
    private val accountService: AccountService? by lazy { TheRouter.get(AccountService::class.java) }
    private val commonService: CommonService? by lazy { TheRouter.get(CommonService::class.java) }
    private val chatService: ChatService? by lazy { TheRouter.get(ChatService::class.java) }
    private val contactService: ContactService? by lazy { TheRouter.get(ContactService::class.java) }

    /**
     * Turns off the SDK's own foreground notifications so parsePushMessage decides what to show,
     * then attaches the listener.
     */
    fun init(appContext: Context, sdkAppId: Int, appKey: String) {
        this.appContext = appContext
        this.sdkAppId = sdkAppId
        this.appKey = appKey
        commonService?.createNotificationChannels(appContext)
        TIMPushManager.getInstance().disablePostNotificationInForeground(true)
        addPushListener()
    }

    /**
     * Runs on first access to the object, so the collectors start even if init has not run yet; a
     * registration triggered then finds appContext null.
     */
    init {
        initEvent()
    }

    private fun initEvent() {
        // Each collector runs in its own child coroutine, and collectLatest cancels an unfinished
        // register or unregister when a newer event of the same kind arrives.
        scope.launch {
            launch {
                // 登录成功后按用户设置注册或取消推送
                FlowBus.autoRemoveCollect<Unit>("Login-LoginSuccess").collectLatest {
                    // With no user config, the login event does nothing.
                    val userConfig = accountService?.getUserConfig() ?: return@collectLatest
                    if (!userConfig.receiveMsgNotification) {
                        unregisterPush()
                    } else {
                        registerPush()
                    }
                }
            }
            launch {
                // 退出登录后取消注册推送
                FlowBus.autoRemoveCollect<Unit>("Login-LogotSuccess").collectLatest {
                    unregisterPush()
                }
            }
            launch {
                // 用户设置接收通知后应用到推送
                FlowBus.autoRemoveCollect<Boolean>("Account-receiveMessageNotificationChanged").collectLatest {
                    // it is the new value of the receive-notification setting.
                    if (!it) {
                        unregisterPush()
                    } else {
                        registerPush()
                    }
                }
            }
        }
    }

    /**
     * 向腾讯云注册推送
     * 在登录成功后发起注册
     * 等待回调
     */
    internal suspend fun registerPush(): Boolean {
        Log.d(TAG, "registerPush")
        // Turns the callback API into a suspend call that resumes with true on onSuccess and false
        // on onError; the SDK is called only when appContext is set.
        return suspendCancellableCoroutine {
            appContext?.apply {
                TIMPushManager.getInstance().registerPush(this, sdkAppId, appKey, object : TIMPushCallback<Any>() {
                    override fun onSuccess(model: Any?) {
                        Log.d(TAG, "registerPush success")
                        it.resume(true)
                    }

                    override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                        Log.d(TAG, "registerPush failed, code: $errCode, msg: $errMsg, data: $data")
                        it.resume(false)
                    }
                })
            }
        }
    }

    /**
     * 取消注册腾讯云推送
     */
    internal suspend fun unregisterPush(): Boolean {
        Log.d(TAG, "unregisterPush")
        return suspendCancellableCoroutine {
            // unRegisterPush takes no context, but the same appContext check gates it.
            appContext?.apply {
                // The callback and logging mirror registerPush.
                TIMPushManager.getInstance().unRegisterPush(object : TIMPushCallback<Any>() {
                    override fun onSuccess(model: Any?) {
                        Log.d(TAG, "unregisterPush success")
                        it.resume(true)
                    }

                    override fun onError(errCode: Int, errMsg: String?, data: Any?) {
                        Log.d(TAG, "unregisterPush failed, code: $errCode, msg: $errMsg, data: $data")
                        it.resume(false)
                    }
                })
            }
        }
    }

    //region push

    /**
     * 初始化推送监听
     */
    private fun addPushListener() {
        // Removing first keeps a single registration of the listener when init runs more than
        // once.
        TIMPushManager.getInstance().removePushListener(pushListener)
        TIMPushManager.getInstance().addPushListener(pushListener)
    }

    /**
     * 创建推送监听
     */
    private fun generatePushListener(): TIMPushListener {
        return object : TIMPushListener() {
            /**
             * 收到推送消息的回调
             */
            override fun onRecvPushMessage(message: TIMPushMessage?) {
                // A null message is ignored.
                message ?: return
                Log.e(TAG, "onRecvPushMessage: $message")
                parsePushMessage(message)
            }

            /**
             * 点击消息栏的推送消息的回调
             * @param ext 推送消息附带的透传信息
             */
            override fun onNotificationClicked(ext: String?) {
                Log.e(TAG, "onNotificationClicked: $ext")
                // The raw ext string is passed through; parseOfflineMessage drops null or
                // unparsable values.
                parseOfflineMessage(ext)
            }

            /**
             * 收到推送消息被撤回的回调
             * @param messageID 被撤回的消息 ID
             */
            override fun onRevokePushMessage(messageID: String?) {

            }

        }
    }

    /**
     * 前台收到推送消息
     */
    private fun parsePushMessage(message: TIMPushMessage) {
        val ext = try {
            // The type argument comes from the anonymous subclass's generic superclass and gives
            // Moshi the PushExt type; any parse or cast failure is printed and becomes null, so
            // the message is dropped.
            val type = (object : MoshiUtil.MoshiTypeReference<PushExt>() {}.javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments.first()
            MoshiUtil.moshi.adapter<PushExt>(type).fromJson(message.ext)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return

        // Action 1 with chatType 1 or 2 is a single or group chat message, and action 3 is a
        // friend application; other values, including action 2, show nothing in the foreground.
        when (ext.entity.action) {
            1 -> {
                when (ext.entity.chatType) {
                    1 -> {
                        parseSingleChatMessage(message, ext)
                    }
                    2 -> {
                        parseGroupChatMessage(message, ext)
                    }
                }
            }
            3 -> {
                parseFriendApplyMessage(message, ext)
            }
        }
    }

    /**
     * 收到单人聊天消息 - 根据应用场景展示推送
     * 在会话页面需要声音和震动提示
     * 在会话列表页面需要通知栏提示
     * 在当前聊天页面只需要震动提示
     */
    private fun parseSingleChatMessage(message: TIMPushMessage, pushExt: PushExt) {
        val sender = pushExt.entity.sender
        // 自己主动发的消息
        if (sender == TUILogin.getLoginUser()) return
        // The activity, channel and page state are read before launching; with no current activity
        // or message channel nothing is shown.
        val activity = commonService?.getCurrentActivity() ?: return
        val channelId = commonService?.getChannelIdMessage() ?: return
        val isConversationPage = commonService?.conversationPageVisible() ?: false
        val currentSingleChatId = chatService?.getCurrentSingleChatId() ?: ""
        scope.launch {
            // With no friend info for the sender there is no display name and the job ends.
            val name = contactService?.getFriendInfo(sender)?.displayName ?: return@launch
            val content = message.desc ?: ""
            val icon = ImageUtil.getOssUrl(pushExt.entity.faceUrl)
            // A numeric sender ID becomes the notification's sign, so "10086" gives 10086; a
            // non-numeric ID falls back to the current time in epoch seconds.
            val sign = sender.toIntOrNull() ?: (System.currentTimeMillis() / 1000).toInt()
            // A blank name or blank content suppresses sound, vibration and notification alike.
            if (name.isNotBlank() && content.isNotBlank()) {
                val notification = NotificationInfo(name, content, icon, sign, channelId, message.ext)
                // check receive msg notification
                if (accountService?.getUserConfig()?.receiveMsgNotification != true) return@launch
                // check conversation do not disturb mode
                if (chatService?.isConversationDoNotDisturb(sender, true) == true) return@launch

                // Checked in order: on the conversation list, sound and vibration follow the
                // channel settings; inside the same chat, vibration only; anywhere else, a system
                // notification.
                if (isConversationPage) {// in conversation page
                    SoundVibrateUtil.playSoundAndVibrator(
                        R.raw.message_sound,
                        NotificationUtil.isChannelEnableSound(activity, channelId),
                        NotificationUtil.isChannelEnableVibration(activity, channelId)
                    )
                } else if (currentSingleChatId.isNotBlank() && currentSingleChatId == sender) {// in current single chat page
                    SoundVibrateUtil.playSoundAndVibrator(
                        R.raw.message_sound,
                        false,
                        NotificationUtil.isChannelEnableVibration(activity, channelId)
                    )
                } else {
                    commonService?.buildNotification(activity, notification) // show notification
                }
            }
        }
    }

    /**
     * 收到群聊消息的回调 - 根据应用场景展示推送
     * 在会话页面需要声音和震动提示
     * 在会话列表页面需要通知栏提示
     * 在当前聊天页面只需要震动提示
     */
    private fun parseGroupChatMessage(message: TIMPushMessage, pushExt: PushExt) {
        val sender = pushExt.entity.sender
        // 自己主动发的消息
        if (sender == TUILogin.getLoginUser()) return
        val activity = commonService?.getCurrentActivity() ?: return
        val channelId = commonService?.getChannelIdMessage() ?: return
        val isConversationPage = commonService?.conversationPageVisible() ?: false
        val currentGroupChatId = chatService?.getCurrentGroupChatId() ?: ""
        scope.launch {
            // Unlike single chat, the name falls back to the push title and then to an empty
            // string, which the blank check below drops.
            val name = contactService?.getGroupInfo(sender)?.displayName ?: message.title ?: ""
            val content = message.desc ?: ""
            val icon = ImageUtil.getOssUrl(pushExt.entity.faceUrl)
            val sign = sender.toIntOrNull() ?: (System.currentTimeMillis() / 1000).toInt()
            if (name.isNotBlank() && content.isNotBlank()) {
                val notification = NotificationInfo(name, content, icon, sign, channelId, message.ext)
                // check receive msg notification
                if (accountService?.getUserConfig()?.receiveMsgNotification != true) return@launch
                // check conversation do not disturb mode
                if (chatService?.isConversationDoNotDisturb(sender, false) == true) return@launch

                if (isConversationPage) {// in conversation page
                    SoundVibrateUtil.playSoundAndVibrator(
                        R.raw.message_sound,
                        NotificationUtil.isChannelEnableSound(activity, channelId),
                        NotificationUtil.isChannelEnableVibration(activity, channelId)
                    )
                } else if (currentGroupChatId.isNotBlank() && currentGroupChatId == sender) {// in current group chat page
                    SoundVibrateUtil.playSoundAndVibrator(
                        R.raw.message_sound,
                        false,
                        NotificationUtil.isChannelEnableVibration(activity, channelId)
                    )
                } else {
                    commonService?.buildNotification(activity, notification) // show notification
                }
            }
        }
    }


    /**
     * 点击通知栏推送消息
     * @param ext 推送消息中的 ext 字段
     */
    private fun parseOfflineMessage(ext: String?) {
        // A tap with no ext does nothing.
        ext ?: return
        val pushExt = try {
            val type = (object : MoshiUtil.MoshiTypeReference<PushExt>() {}.javaClass.genericSuperclass as ParameterizedType)
                .actualTypeArguments.first()
            MoshiUtil.moshi.adapter<PushExt>(type).fromJson(ext)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return

        // Action 1 opens a chat by chatType, 2 goes to a call, 3 goes to a friend application;
        // other values are ignored.
        when (pushExt.entity.action) {
            1 -> {
                when (pushExt.entity.chatType) {
                    1 -> {
                        startSingleChatActivity(pushExt)
                    }
                    2 -> {
                        startGroupChatActivity(pushExt)
                    }
                }
            }
            2 -> {
                startCallActivity(pushExt)
            }
            3 -> {
                startFriendApplyActivity(pushExt)
            }
        }
    }

    /**
     * 打开单聊页面
     */
    private fun startSingleChatActivity(pushExt: PushExt) {
        // If a home activity exists, the chat opens directly; otherwise the chat bundle is tagged
        // with action 1 and chatType 1 and routed to "home/boot" so handleIntent can open the chat
        // later.
        if (shouldDirectToChat()) {
            chatService?.startChatActivity(pushExt.entity.sender, isC2C = true, pushExt.entity.nickname)
        } else {
            chatService?.getChatActivityBundle(pushExt.entity.sender, true, pushExt.entity.nickname)?.apply {
                putInt(KEY_ACTION, 1)
                putInt(KEY_CHAT_TYPE, 1)
            }?.apply {
                TheRouter.build("home/boot").fillParams {
                    it.putAll(this)
                }.navigation()
            }
        }
    }

    /**
     * 打开群聊页面
     */
    private fun startGroupChatActivity(pushExt: PushExt) {
        // Same as the single-chat path, but with isC2C false and chatType 2 in the bundle.
        if (shouldDirectToChat()) {
            chatService?.startChatActivity(pushExt.entity.sender, isC2C = false, pushExt.entity.nickname)
        } else {
            chatService?.getChatActivityBundle(pushExt.entity.sender, false, pushExt.entity.nickname)?.apply {
                putInt(KEY_ACTION, 1)
                putInt(KEY_CHAT_TYPE, 2)
            }?.apply {
                TheRouter.build("home/boot").fillParams {
                    it.putAll(this)
                }.navigation()
            }
        }
    }

    private fun parseFriendApplyMessage(message: TIMPushMessage, pushExt: PushExt) {

    }

    private fun startFriendApplyActivity(pushExt: PushExt) {

    }

    /**
     * 发起音视频通话
     */
    private fun startCallActivity(pushExt: PushExt) {
        // Only starts "home/boot" when no home activity exists; otherwise the call tap does
        // nothing here.
        if (!shouldDirectToChat()) {
            TheRouter.build("home/boot").navigation()
        }
    }

    /**
     * False when CommonService is missing, which sends taps through "home/boot".
     */
    private fun shouldDirectToChat() = commonService?.hasHomeActivity() ?: false

    /**
     * JvmStatic lets Java callers use PushManager.handleIntent without the INSTANCE reference.
     */
    @JvmStatic
    fun handleIntent(intent: Intent?) {
        intent ?: return
        // A missing action extra reads as 0 and matches no branch, so ordinary intents are
        // ignored.
        val action = intent.getIntExtra(KEY_ACTION, 0)
        when (action) {
            1 -> {
                // A missing chatType also reads as 0 and opens nothing, while missing chatId or
                // chatName become empty strings passed to startChatActivity.
                val chatType = intent.getIntExtra(KEY_CHAT_TYPE, 0)
                val chatId = intent.getStringExtra("chatId") ?: ""
                val chatName = intent.getStringExtra("chatName") ?: ""
                intent.getStringExtra("remark")
                when (chatType) {
                    1 -> {
                        chatService?.startChatActivity(chatId, isC2C = true, chatName)
                    }
                    2 -> {
                        chatService?.startChatActivity(chatId, isC2C = false, chatName)
                    }
                }
            }
        }
    }

    //endregion

}
