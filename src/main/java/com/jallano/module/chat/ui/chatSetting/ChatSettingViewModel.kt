/*
 * Backs a chat settings screen for a single one-to-one conversation, holding Compose state that
 * the screen reads and changing it through ChatRepo and a routed ContactService. Calling init with
 * the peer's id must come first, because every repository call and route reads the stored userId,
 * which otherwise stays empty. Init starts three independent coroutines, so friend info, pin state
 * and do-not-disturb state may arrive in any order. The setters write to the repository first and
 * update the matching state only after that call returns. The navigation methods hand ids and
 * display fields to TheRouter paths.
 */
package com.jallano.module.chat.ui.chatSetting

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.api.service.ContactService
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.chat.repo.ChatRepo
import kotlinx.coroutines.launch

/**
 * 聊天设置页ViewModel
 *
 * 功能：
 * 1. 管理聊天对象信息
 * 2. 处理会话置顶设置
 * 3. 处理免打扰设置
 * 4. 处理聊天记录清空
 * 5. 跳转聊天记录和好友信息页面
 *
 * 业务流程：
 * 1. 传入聊天对象ID初始化
 * 2. 加载对象信息和设置状态
 * 3. 处理各种设置变更
 * 4. 执行清空聊天记录
 */
class ChatSettingViewModel(app: Application) : BaseBisViewModel(app) {

    /** 联系人服务 */
    private val contactService: ContactService? by lazy {
        // The lookup is resolved lazily on first use and may yield null, in which case friend info
        // is never loaded.
        TheRouter.get(ContactService::class.java)
    }

    /** 聊天对象ID */
    private var userId = ""

    /** 聊天对象信息 */
    private val _friendInfo: MutableState<FriendInfo?> = mutableStateOf(null)
    /**
     * Each public State exposes its private MutableState read-only, so only this class can change
     * it while Compose readers recompose on every update.
     */
    val friendInfo: State<FriendInfo?> = _friendInfo

    /** 会话是否置顶 */
    private val _pinned: MutableState<Boolean> = mutableStateOf(false)
    val pinned: State<Boolean> = _pinned

    /** 会话是否折叠 */
    private var _fold: MutableState<Boolean> = mutableStateOf(false)
    val fold: State<Boolean> = _fold

    /** 是否开启免打扰 */
    private val _doNotDisturb: MutableState<Boolean> = mutableStateOf(false)
    val doNotDisturb: State<Boolean> = _doNotDisturb

    /** 是否显示删除确认对话框 */
    private val _isShowDel: MutableState<Boolean> = mutableStateOf(false)
    val showDel: State<Boolean> = _isShowDel

    /**
     * 初始化聊天设置页
     * @param userId 聊天对象ID
     */
    fun init(userId: String) {
        // This is stored before the loads launch because each coroutine reads the field rather
        // than a captured parameter.
        this.userId = userId
        loadFriendInfo()
        checkConversationPinned()
        checkNotReceiveMessage()
    }

    /**
     * 加载聊天对象信息
     * 1. 获取好友信息
     * 2. 更新界面显示
     */
    private fun loadFriendInfo() {
        getVMScope().launch {
            // A null service makes this null, which clears any previously loaded info.
            val info = contactService?.getFriendInfo(userId)
            _friendInfo.value = info
        }
    }

    /**
     * 检查会话是否置顶
     * 1. 查询会话置顶状态
     * 2. 更新界面显示
     */
    private fun checkConversationPinned() {
        getVMScope().launch {
            _pinned.value = ChatRepo.isConversationPinned(userId, false)
        }
    }

    /**
     * 设置会话置顶状态
     * @param pinned 是否置顶
     */
    fun setConversationPinned(pinned: Boolean) {
        getVMScope().launch {
            ChatRepo.pinConversation(userId, pinned, false)
            // The UI reflects the new value only after the repository call completes without
            // throwing, so a failure leaves the old state shown.
            _pinned.value = pinned
        }
    }

    /**
     * 检查是否开启免打扰
     * 1. 查询免打扰状态
     * 2. 更新界面显示
     */
    private fun checkNotReceiveMessage() {
        getVMScope().launch {
            _doNotDisturb.value = ChatRepo.checkC2CNotReceiveMessage(userId)
        }
    }

    /**
     * 设置免打扰状态
     * @param notReceived 是否开启免打扰
     */
    fun setNotReceiveMessage(notReceived: Boolean) {
        getVMScope().launch {
            ChatRepo.setC2CNotReceiveMessage(userId, notReceived)
            // Like the pin setter, state follows the repository write rather than preceding it.
            _doNotDisturb.value = notReceived
        }
    }

    /**
     * 设置会话折叠状态（当前不做任何处理）
     * @param it 是否折叠
     */
    fun setFold(it: Boolean) {
    }

    /**
     * 关闭删除确认对话框
     */
    fun dismissConfirmDialog() {
        _isShowDel.value = false
    }

    /**
     * 显示删除聊天记录确认对话框
     */
    fun showDelMessageDialog() {
        _isShowDel.value = true
    }

    /**
     * 跳转到聊天记录页面
     */
    fun toChatHistory() {
        // Does nothing until friend info has loaded, because the route needs the loaded name and
        // avatar.
        val friend = friendInfo.value ?: return
        TheRouter.build("chat/history")
            .withString("id", friend.userId)
            .withString("name", friend.displayName)
            .withString("avatar", friend.avatar)
            .withInt("type", 1)
            .navigation()
    }

    /**
     * 清空聊天记录
     * 1. 显示加载提示
     * 2. 调用Repository清空聊天记录
     * 3. 隐藏加载提示
     */
    fun clearMessage() {
        getVMScope().launch {
            // The loading indicator spans the whole clear call and is dismissed only after it
            // returns.
            showLoading()
            // 清空C2C消息历史
            ChatRepo.clearC2CMessageHistory(
                userId = userId,
            )
            dismissLoading()
        }
    }

    /**
     * 跳转到好友信息页面
     */
    fun toFriendInfo() {
        // Uses the stored id directly, so this works even before friend info loads.
        TheRouter.build("contact/friendInfo")
            .withString("userId", userId)
            .withInt("from", UserAddSource.ID.source)
            .navigation()
    }
}
