/*
 * Sets up the chat kit once and provides the helpers its hooks call back into: building and
 * sending photos, videos, name cards, locations and saved items, showing the group notice,
 * collecting messages and logging in again. initChatSetting registers router action interceptors,
 * custom message types with their view holders, extensions, data sources, a listener and config
 * flags, and the init flag stops a second run. Outgoing content becomes TUIMessageBean objects
 * through ChatMessageBuilder. sendMessageList then sends each bean to every target, and
 * sendMessage falls back to the raw IM manager when the chat service returns null. Downloads,
 * collect requests and login run in the shared scope on the IO dispatcher. Collect type codes go
 * both ways: the collect functions write them, and transferCollectToMessage reads them back into
 * messages.
 */
package com.jallano.module.chat.util

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.View
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultCaller
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionEventListener
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import com.tencent.qcloud.tuikit.tuichat.classicui.ClassicUIService
import com.tencent.qcloud.tuikit.tuichat.classicui.component.noticelayout.NoticeLayout
import com.tencent.qcloud.tuikit.tuichat.config.TUIChatConfigs
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatFileDownloadPresenter
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import com.therouter.TheRouter
import com.jallano.api.service.AccountService
import com.jallano.api.service.ContactService
import com.jallano.api.service.LoginService
import com.jallano.api.utils.MoshiUtil
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.config.AppFileConfig
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.repo.req.AddMessageCollectReq
import com.jallano.module.chat.model.message.CustomGroupTipsMessage
import com.jallano.module.chat.model.message.CustomLocationMessage
import com.jallano.module.chat.model.message.CustomNameCardMessage
import com.jallano.module.chat.model.message.viewholder.CustomGroupTipsMessageHolder
import com.jallano.module.chat.model.message.viewholder.CustomLocationMessageHolder
import com.jallano.module.chat.model.message.viewholder.CustomNameCardMessageHolder
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

object ChatUtil {

    private const val TAG = "ChatUtil"

    /**
     * Set only after every step of initChatSetting has run. If a step throws, the flag stays false
     * and a later call runs all steps again.
     */
    private var init = false

    /**
     * Does nothing, so an exception escaping a coroutine launched in scope is dropped without any
     * log or crash.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, _ -> }

    /**
     * With SupervisorJob, a failing child coroutine does not cancel its siblings or the scope.
     * Work starts on the IO dispatcher, so callbacks that touch the UI switch to Main, as
     * tryToAutoLogin does.
     */
    internal val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO + coroutineExceptionHandler
    )

    /**
     * Created on first access, which is addRouterAction. That same instance stays registered as
     * the interceptor afterwards.
     */
    private val sendNameCardAction: SendNameCardAction by lazy {
        generateSendNameCardAction()
    }

    private val recommendToFriendAction: RecommendToFriendAction by lazy {
        generateRecommendToFriendAction()
    }

    /**
     * Holds the same five classes that collectMessage dispatches on. A message of any other class
     * gets no collect request.
     */
    internal val enableCollectMessageTypes: List<Class<out TUIMessageBean>> by lazy {
        listOf(
            TextMessageBean::class.java,
            ImageMessageBean::class.java,
            VideoMessageBean::class.java,
            FileMessageBean::class.java,
            CustomLocationMessage::class.java,
        )
    }

    @JvmStatic
    fun initChatSetting() {
        if (init) {
            return
        }
        addRouterAction()
        TUIChatConfigClassic.hideItemsInMoreMenu(1)
        disableIncomingBanner()
        enableShowUserStatus()
        enableShowMessageReadReceipt()
        registerCustomMessage()
        setChatInputMoreData()
        setChatMessageLongPressData()
        setChatEventListener()
        TUIChatConfigClassic.setAlbumPicker(CustomAlbumPicker)
        registerChatExtension()
        // Applies the current user's typing-indicator setting. If no AccountService is registered,
        // the kit's default stays in place.
        updateEnableShowTyping()
        init = true
    }

    /**
     * Binds each action URI to its interceptor object. Navigating to that URI then runs the action
     * instead of opening a page.
     */
    private fun addRouterAction() {
        TheRouter.addActionInterceptor("therouter://action/sendNameCard", sendNameCardAction)
        TheRouter.addActionInterceptor(
            "therouter://action/recommendToFriend",
            recommendToFriendAction
        )
    }

    /**
     * Each custom type is registered twice: once by its business ID to its bean class, and once
     * from bean to view holder, so it can be parsed and drawn. Group tips does both through a
     * single config call.
     */
    private fun registerCustomMessage() {
        TUIChatService.getInstance().addCustomMessageType(
            "userCard",
            CustomNameCardMessage::class.java,
            true
        )
        ClassicUIService.getInstance().addMessageType(
            CustomNameCardMessage::class.java,
            CustomNameCardMessageHolder::class.java,
        )

        TUIChatService.getInstance().addCustomMessageType(
            "location",
            CustomLocationMessage::class.java,
            true
        )
        ClassicUIService.getInstance().addMessageType(
            CustomLocationMessage::class.java,
            CustomLocationMessageHolder::class.java,
        )

        TUIChatConfigClassic.registerCustomMessage(
            "group_tips",
            CustomGroupTipsMessage::class.java,
            CustomGroupTipsMessageHolder::class.java,
            true
        )
    }

    private fun setChatMessageLongPressData() {
        TUIChatConfigClassic.hideItemsWhenLongPressMessage(1)
    }

    private fun registerChatExtension() {
        TUICore.registerExtension("getGroupNotice", ChatUtilGroupNoticeExtension())
        TUICore.registerExtension(
            "ChatMessagePopMenuExtensionClassicID",
            ChatPopMenuExtension()
        )
        // The chat kit's chat-info entry of a one-to-one chat opens its settings page.
        TUICore.registerExtension("ChatNavigationMoreItemClassicID", object : ITUIExtension {
            // Gives no item for group chats or when chatId is missing or not a String. For
            // example, {isGroup=false, chatId="u1"} yields one item whose click opens
            // chat/c2cChatSetting with userId "u1".
            override fun onGetExtension(extensionID: String?, param: Map<String?, Any?>?): MutableList<TUIExtensionInfo>? {
                if (param?.get("isGroup") == true) return null
                val userId = param?.get("chatId") as? String ?: return null
                return mutableListOf(TUIExtensionInfo().apply {
                    text = BaseApp.baseApp.getString(com.jallano.module.chat.R.string.chat_c2c_chat_setting)
                    extensionListener = object : TUIExtensionEventListener() {
                        override fun onClicked(param: Map<String?, Any?>?) {
                            TheRouter.build("chat/c2cChatSetting").withString("userId", userId).navigation()
                        }
                    }
                })
            }
        })
    }

    private fun setChatInputMoreData() {
        TUIChatConfigClassic.setChatInputMoreDataSource(ChatInputMoreDataSourceImpl())
    }

    /**
     * Builds the picture entry of the input-more panel. Its priority is 1000, against 400 and 390
     * for the other items built here, and its click handler receives the current chat info.
     */
    internal fun generateAlbumItem(chatInfo: ChatInfo): InputMoreItem {
        val moreAlbumItem = InputMoreItem()
        moreAlbumItem.name = BaseApp.baseApp.getString(com.tencent.qcloud.tuikit.tuichat.R.string.pic)
        moreAlbumItem.priority = 1000
        moreAlbumItem.iconResId = com.tencent.qcloud.tuikit.tuichat.R.drawable.ic_more_picture
        moreAlbumItem.setOnClickListener(AlbumItemClickListener(moreAlbumItem, chatInfo))
        return moreAlbumItem
    }

    /**
     * Sorts each Uri by the MIME type of its local file's extension. For example, "a.jpg" gives
     * image/jpeg and becomes an image message, and ".mp4" gives a video message. Any other type is
     * only logged. All messages built this way then go to every receiver.
     */
    internal fun sendPhotoVideoMessage(
        uriList: List<Uri>,
        receiveUserList: List<ForwardTargetInfo>
    ) {
        val messageList = mutableListOf<TUIMessageBean>()
        for (uri in uriList) {
            val path = uri.toString()
            // Only a Uri whose string form is blank is skipped before any path lookup.
            if (path.isBlank()) {
                Log.e(TAG, "uri is empty")
                continue
            }

            val localPath = FileUtil.getPathFromUri(uri)
            val fileName = FileUtil.getName(localPath)
            val fileExtension = FileUtil.getFileExtensionFromUrl(fileName)
            val mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
            if (FileUtil.isImage(mimeType)) {
                val messageBean = ChatMessageBuilder.buildImageMessage(localPath)
                // A null bean means the builder could not use the local path. The user gets a
                // toast and the remaining Uris are still processed.
                if (messageBean == null) {

                    Toaster.show(com.jallano.module.chat.R.string.chat_send_failed_file_not_exists)
                    Log.e(TAG, "start send image error data: $uri")
                    continue
                }
                Log.e(TAG, "start send image buildImageMessage success: $messageBean")
                messageList.add(messageBean)
            } else if (FileUtil.isVideo(mimeType)) {
                val messageBean = ChatMessageBuilder.buildVideoMessage(localPath)
                if (messageBean == null) {
                    Toaster.show(com.jallano.module.chat.R.string.chat_send_failed_file_not_exists)
                    Log.e(TAG, "start send video error data: $uri")
                    continue
                }
                Log.e(TAG, "start send image buildVideoMessage success: $messageBean")
                messageList.add(messageBean)
            } else {
                Log.e(
                    TAG,
                    "Send photo or video failed , invalid mimeType : {" + uri + ".mimeType}"
                )
            }
        }
        // Runs even when nothing was built. With an empty list and the default empty leave
        // message, no send happens.
        sendMessageList(messageList = messageList, receiveUserList = receiveUserList)
    }

    internal fun generateNameCardItem(chatInfo: ChatInfo): InputMoreItem {
        // Builds the name-card entry with priority 400; its click listener receives the chat info.
        val nameCardItem = InputMoreItem()
        nameCardItem.name =
            BaseApp.baseApp.getString(com.jallano.module.chat.R.string.chat_name_card)
        nameCardItem.priority = 400
        nameCardItem.iconResId = com.jallano.module.chat.R.drawable.chat_ic_name_card
        nameCardItem.setOnClickListener(NameCardItemClickListener(nameCardItem, chatInfo))
        return nameCardItem
    }

    private fun generateSendNameCardAction(): SendNameCardAction = SendNameCardAction()

    private fun generateRecommendToFriendAction(): RecommendToFriendAction = RecommendToFriendAction()

    internal fun generateLocationItem(chatInfo: ChatInfo): InputMoreItem {
        // Builds the location entry with priority 390; its click listener receives the chat info.
        val locationItem = InputMoreItem()
        locationItem.name =
            BaseApp.baseApp.getString(com.jallano.module.chat.R.string.chat_location)
        locationItem.priority = 390
        locationItem.iconResId = com.jallano.module.chat.R.drawable.chat_ic_location
        locationItem.setOnClickListener(LocationItemClickListener(locationItem, chatInfo))
        return locationItem
    }

    /**
     * Turns the card into compact JSON (an empty indent adds no whitespace) and sends it as one
     * custom message. If serialisation throws, json stays "" and a custom message is still built
     * from that empty string.
     */
    fun sendNameCardMessage(
        nameCard: CustomNameCardMessage.NameCard,
        leaveMessage: String,
        receiveUserList: List<ForwardTargetInfo>
    ) {
        var json = ""
        try {
            json = MoshiUtil.moshi
                .adapter(CustomNameCardMessage.NameCard::class.java)
                .indent("")
                .toJson(nameCard)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val messageBean = ChatMessageBuilder.buildCustomMessage(json, null, null)
        // Passing leaveMessage makes each receiver get the card first, then the text.
        sendMessageList(listOf(messageBean), leaveMessage, receiveUserList)
    }

    /**
     * Works like sendNameCardMessage but has no leave message. The location is serialised from
     * MapLocationInfo into a custom message.
     */
    fun sendLocationMessage(
        locationInfo: MapLocationInfo,
        receiveUserList: List<ForwardTargetInfo>
    ) {
        var json = ""
        try {
            json = MoshiUtil.moshi
                .adapter(MapLocationInfo::class.java)
                .indent("")
                .toJson(locationInfo)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val messageBean = ChatMessageBuilder.buildCustomMessage(json, null, null)
        sendMessageList(listOf(messageBean), receiveUserList = receiveUserList)
    }

    /**
     * Goes receiver by receiver. Each receiver gets all messages in list order and then the
     * optional text. For example, 2 messages, leave text "hi" and 3 receivers give 9 sends,
     * ordered msg1, msg2, "hi" per receiver.
     */
    fun sendMessageList(
        messageList: List<TUIMessageBean>,
        leaveMessage: String = "",
        receiveUserList: List<ForwardTargetInfo>
    ) {
        for (receiveInfo in receiveUserList) {
            for (message in messageList) {
                sendMessage(message, receiveInfo.id, receiveInfo.isGroup)
            }
            // A blank leave message, including the empty default, adds no text message.
            if (leaveMessage.isNotBlank()) {
                val messageBean = ChatMessageBuilder.buildTextMessage(leaveMessage)
                sendMessage(messageBean, receiveInfo.id, receiveInfo.isGroup)
            }
        }
    }

    /**
     * First tries the chat service with chat type 1 or 2. Only when that returns null is the
     * underlying V2TIMMessage sent directly: to the user ID for one-to-one, or to the group ID for
     * a group. No callback is passed, so the outcome of that send is not observed here.
     */
    private fun sendMessage(message: TUIMessageBean, receiverId: String, isGroup: Boolean) {
        // Chat type: 2 = group, 1 = one-to-one
        val msgInfo = TUIChatService.getInstance().sendMessage(
            message,
            receiverId,
            if (isGroup) 2 else 1,
            false
        )
        if (msgInfo == null) {
            V2TIMManager.getMessageManager().sendMessage(
                message.v2TIMMessage,
                if (isGroup) null else receiverId,
                if (isGroup) receiverId else null,
                0,
                false,
                null,
                null
            )
        }
    }

    private fun setChatEventListener() {
        TUIChatConfigClassic.setChatEventListener(ChatEventListenerImpl())
    }

    @JvmStatic
    fun tryToAutoLogin(callback: V2TIMCallback) {
        val accountService = TheRouter.get(AccountService::class.java) ?: return
        val loginService = TheRouter.get(LoginService::class.java) ?: return
        scope.launch {
            if (accountService.isLogin() && !loginService.isImLogined()) {
                try {
                    // A null user makes getUser()!! throw here. The catch below handles that like
                    // a failed IM login and routes to the login page.
                    loginService.imLogin(
                        accountService.getUser()!!.userId,
                        accountService.getUser()!!.imToken
                    )
                    // Emitted before the callback, so bus subscribers hear of the login before the
                    // caller's onSuccess runs.
                    FlowBus.emit("Login-LoginSuccess", Unit)
                    withContext(Dispatchers.Main) {
                        callback.onSuccess()
                    }
                } catch (e: Exception) {
                    Log.e("tryToAutoLogin", "tryToAutoLogin: ")
                    e.printStackTrace()
                    TheRouter.build("login/login").navigation()
                }
            }
        }
    }

    @JvmStatic
    fun requestNotificationPermission(context: Context) {
        XXPermissions.with(context)
            .permission("android.permission.POST_NOTIFICATIONS")
            .request(null)
    }

    /**
     * Turns the banner off in the chat config, then reads that value back (false) and passes it to
     * the calling service, so both components use the same setting.
     */
    private fun disableIncomingBanner() {
        TUIChatConfigClassic.setEnableIncomingBanner(false)
        val params: MutableMap<String, Any> = HashMap()
        params["enableIncomingBanner"] = TUIChatConfigs.getGeneralConfig().isEnableIncomingBanner
        TUICore.callService("TUICallingService", "methodEnableIncomingBanner", params)
    }

    /**
     * Returns without doing anything when ContactService is missing, param is null or groupId is
     * not a String. canManageGroup falls back to false when it is absent or not a Boolean. Loading
     * happens in scope through loadGroupNotice.
     */
    internal fun getGroupNotice(parentView: View, param: Map<String, Any>?) {
        val contactService = TheRouter.get(ContactService::class.java) ?: return
        if (param == null) {
            return
        }
        val groupId = param["groupId"] as? String ?: return
        val canManageGroup = param["canManageGroup"] as? Boolean ?: false
        scope.launch {
            loadGroupNotice(
                contactService,
                groupId,
                parentView,
                param,
                canManageGroup
            )
        }
    }

    /**
     * A non-blank notice is shown cut to 20 characters plus "...". For example, a 25-character
     * notice shows its first 20 characters followed by "...", while a notice of exactly 20
     * characters is shown whole. A blank notice hides the layout.
     */
    internal fun setGroupNotice(
        groupId: String,
        canManageGroup: Boolean,
        groupNotice: String,
        noticeLayout: NoticeLayout,
        context: Context,
        activityResultCaller: ActivityResultCaller
    ) {
        if (groupNotice.isNotBlank()) {
            val noticeText = StringBuilder(groupNotice)
            if (noticeText.length > 20) {
                noticeText.delete(20, noticeText.length).append("...")
            }
            noticeLayout.alwaysShow(true)
            noticeLayout.content.text = noticeText
            noticeLayout.contentExtra.text = "查看公告"
            // A click opens the notice page with the full text. The result callback calls this
            // method again with the returned notice, which refreshes the text and the listener.
            // When no notice comes back, "" is used and the layout is hidden.
            noticeLayout.setOnNoticeClickListener { _ ->
                val intent =
                    TheRouter.build("contact/groupNotice")
                        .withString("groupId", groupId)
                        .withBoolean("canManageGroup", canManageGroup)
                        .withString("groupNotice", groupNotice)
                        .createIntent(context)
                TUICore.startActivityForResult(
                    activityResultCaller,
                    intent
                ) {
                    val notice = it?.data?.getStringExtra("groupNotice") ?: ""
                    setGroupNotice(groupId, canManageGroup, notice, noticeLayout, context, activityResultCaller)
                }
            }
        } else {
            noticeLayout.visibility = View.GONE
        }
    }

    internal fun collectMessage(message: TUIMessageBean) {
        // Sends each supported message class to its own collect routine; any other class is
        // ignored without notice.
        when (message) {
            is TextMessageBean -> collectTextMessage(message)
            is ImageMessageBean -> collectImageMessage(message)
            is VideoMessageBean -> collectVideoMessage(message)
            is FileMessageBean -> collectFileMessage(message)
            is CustomLocationMessage -> collectLocationMessage(message)
        }
    }

    private fun collectTextMessage(message: TextMessageBean) {
        if (message.text.isNullOrBlank()) {
            return
        }
        val type = if (message.text.contains("http")) 7 else 1
        internalCollectMessage(
            AddMessageCollectReq(
                type = type,
                source = message.sender,
                content = message.text,
            )
        )
    }

    private fun collectImageMessage(message: ImageMessageBean) {
        // Finds the image path on the caller's thread, then does the rest of the collect work in
        // scope.
        val imagePath =
            ChatFileDownloadPresenter.getImagePath(message, 0)
        scope.launch {
            collectImageMessage(imagePath, message)
        }
    }

    internal suspend fun downloadImageMessage(message: ImageMessageBean) {
        // Resumes on success and on error alike, so the caller always continues and has to check
        // for the file itself. The isActive check prevents resuming a continuation that was
        // cancelled or has already resumed.
        suspendCancellableCoroutine<Unit> { continuation ->
            ChatFileDownloadPresenter.downloadImage(
                message,
                0,
                object : TUIValueCallback<Any?>() {
                    override fun onSuccess(data: Any?) {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                }
            )
        }
    }

    private fun collectVideoMessage(message: VideoMessageBean) {
        // Finds the video path on the caller's thread, then does the rest of the collect work in
        // scope.
        val videoPath = ChatFileDownloadPresenter.getVideoPath(message)
        scope.launch {
            collectVideoMessage(videoPath, message)
        }
    }

    internal suspend fun downloadVideoMessage(message: VideoMessageBean) {
        // Resumes on both success and error, so any check for the downloaded video falls to the
        // caller. This is the same pattern as downloadImageMessage.
        suspendCancellableCoroutine<Unit> { continuation ->
            ChatFileDownloadPresenter.downloadVideo(
                message,
                object : TUIValueCallback<Any?>() {
                    override fun onSuccess(data: Any?) {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                }
            )
        }
    }

    private fun collectFileMessage(message: FileMessageBean) {
        // Finds the file path on the caller's thread; a null file name is replaced with "" before
        // the work moves to scope.
        val filePath = ChatFileDownloadPresenter.getFilePath(message)
        val fileName = message.fileName ?: ""
        scope.launch {
            collectFileMessage(filePath, message, fileName)
        }
    }

    internal suspend fun downloadFileMessage(message: FileMessageBean) {
        // Resumes whether the download succeeds or fails, as the image and video variants do.
        suspendCancellableCoroutine<Unit> { continuation ->
            ChatFileDownloadPresenter.downloadFile(
                message,
                object : TUIValueCallback<Any?>() {
                    override fun onSuccess(data: Any?) {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        if (continuation.isActive) {
                            continuation.resume(Unit)
                        }
                    }
                }
            )
        }
    }

    private fun collectLocationMessage(message: CustomLocationMessage) {
        // Type 5 carries title, coordinates and detail address. transferCollectToMessage reads
        // type 5 back into a location custom message.
        val addMessageCollectReq = AddMessageCollectReq(
            type = 5,
            source = message.sender,
            content = message.getTitle(),
            lat = message.getLat(),
            lng = message.getLng(),
            address = message.getDetail(),
        )
        internalCollectMessage(addMessageCollectReq)
    }

    internal fun internalCollectMessage(req: AddMessageCollectReq) {
        // The call is fully qualified so that it reaches the package-level function of the same
        // name. Inside this object, an unqualified call would resolve to this member and call
        // itself.
        scope.launch {
            com.jallano.module.chat.util.internalCollectMessage(req)
        }
    }

    fun sendCollect(collectList: List<CollectInfo>, leaveMessage: String = "", receiveUserList: List<ForwardTargetInfo>) {
        // Returns early when there is nothing to send or no one to send it to; otherwise the
        // sending runs in scope.
        if (collectList.isEmpty() || receiveUserList.isEmpty()) {
            return
        }
        scope.launch {
            sendCollectMessages(collectList, leaveMessage, receiveUserList)
        }
    }

    internal suspend fun transferCollectToMessage(collect: CollectInfo): TUIMessageBean? =
        when (collect.type) {
            1 -> ChatMessageBuilder.buildTextMessage(collect.content)
            2 -> {
                val imagePath =
                    AppFileConfig.imageDownloadDir + collect.image.replace("/", "_")
                if (!FileUtil.isFileExists(imagePath)) {
                    FileRepo.downloadFile(url = collect.image, downloadPath = imagePath)
                }
                ChatMessageBuilder.buildImageMessage(imagePath)
            }
            3 -> {
                val videoPath =
                    AppFileConfig.videoDownloadDir + collect.video.replace("/", "_")
                if (!FileUtil.isFileExists(videoPath)) {
                    FileRepo.downloadFile(url = collect.video, downloadPath = videoPath)
                }
                ChatMessageBuilder.buildVideoMessage(videoPath)
            }
            4 -> {
                // For files, the cache name comes from content while the download uses fileUrl, so
                // two items whose content matches share one cache path.
                val filePath =
                    AppFileConfig.fileDownloadDir + collect.content.replace("/", "_")
                if (!FileUtil.isFileExists(filePath)) {
                    FileRepo.downloadFile(url = collect.fileUrl, downloadPath = filePath)
                }
                // If no Uri can be made from the path, this branch gives null.
                FileUtil.getUriFromPath(filePath)?.let { fileUri ->
                    ChatMessageBuilder.buildFileMessage(fileUri)
                }
            }
            5 -> {
                val mapLocation = MapLocationInfo(
                    title = collect.content,
                    detail = collect.address,
                    lat = collect.lat,
                    lon = collect.lng,
                )
                // The location is rebuilt as MapLocationInfo and serialised the same way as in
                // sendLocationMessage. A serialisation error leaves json as "".
                var json = ""
                try {
                    json = MoshiUtil.moshi
                        .adapter(MapLocationInfo::class.java)
                        .indent("")
                        .toJson(mapLocation)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                ChatMessageBuilder.buildCustomMessage(json, null, null)
            }
            7 -> ChatMessageBuilder.buildTextMessage(collect.content)
            else -> null
        }

    internal fun generateCollectItem(chatInfo: ChatInfo): InputMoreItem {
        // Builds the collect entry with priority 390, the same value as the location item; its
        // click listener receives the chat info.
        val collectItem = InputMoreItem()
        collectItem.name = BaseApp.baseApp.getString(
            com.jallano.module.chat.R.string.chat_pop_menu_collect
        )
        collectItem.priority = 390
        collectItem.iconResId = com.jallano.module.chat.R.drawable.chat_ic_input_more_collect
        collectItem.setOnClickListener(CollectItemClickListener(collectItem, chatInfo))
        return collectItem
    }

    private fun enableShowMessageReadReceipt() {
        TUIChatConfigClassic.setMessageReadReceiptNeeded(true)
    }

    private fun enableShowUserStatus() {

    }

    fun updateEnableShowTyping() {
        // Can be called again after init to apply a changed user setting. It does nothing when
        // AccountService is not registered.
        val accountService =
            TheRouter.get(AccountService::class.java) ?: return
        TUIChatConfigClassic.setEnableTypingIndicator(
            accountService.getUserConfig().enableShowTyping
        )
    }

}
