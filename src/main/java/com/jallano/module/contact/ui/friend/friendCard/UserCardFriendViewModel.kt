/*
 * Backs a friend profile card. It loads one user's friend record into Compose state and exposes
 * dialog flags plus actions for adding, deleting, blocking, chatting, calling and routing. Callers
 * set userId, and mFrom for adds, before loading or acting. Add and delete emit
 * "Contact-refreshUser", which the collector started in init answers by reloading the record.
 * Actions that need the loaded record return silently while friendInfo is still null.
 */
package com.jallano.module.contact.ui.friend.friendCard

import android.app.Application

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.api.service.ChatService
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UserCardFriendViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * Passed as the add source to ContactRepo.addFriend. It defaults to the ID source.
     */
    var mFrom = UserAddSource.ID.source
    var userId = ""

    /**
     * Resolved once, on first use. The safe cast leaves it null if the router returns no
     * ChatService, and the chat and call actions then do nothing.
     */
    private val chatService by lazy {
        TheRouter.get(ChatService::class.java) as? ChatService
    }

    private val _isShowDeleteDialog = mutableStateOf(false)
    val isShowDeleteDialog: State<Boolean> = _isShowDeleteDialog
    private val _showRequestFriendDialog = mutableStateOf(false)
    /**
     * Typed as MutableState, so the UI can write this flag directly, unlike the read-only
     * delete-dialog flag.
     */
    val showRequestFriendDialog: MutableState<Boolean> = _showRequestFriendDialog

    private val _friendInfo = mutableStateOf<FriendInfo?>(null)
    val friendInfo: State<FriendInfo?> = _friendInfo

    init {
        registerEvents()//注册 Flowbus事件
    }

    fun showDeleteDialog() {
        _isShowDeleteDialog.value = true
    }

    fun dismissDeleteDialog() {
        _isShowDeleteDialog.value = false
    }

    fun dismissRequestFriendDialog() {
        _showRequestFriendDialog.value = false
    }

    fun showRequestFriendDialog() {
        _showRequestFriendDialog.value = true
    }

    fun getFriendInfo() {
        getVMScope().launch {
            // Each call starts its own coroutine, so overlapping calls can finish in any order,
            // and the last one to finish sets the value.
            val resp = ContactRepo.getFriendInfo(userId)
            _friendInfo.value = resp.toFriendInfo()
        }
    }

    fun addFriend(addWording: String, remark: String) {
        val friendInfo = friendInfo.value ?: return
        getVMScope().launch {
            showLoading()
            ContactRepo.addFriend(friendInfo.userId, addWording, remark, mFrom)
            FlowBus.emit("Contact-refreshUser", Unit)
            getFriendInfo()
            Toaster.show("发送好友申请成功")
            dismissLoading()
        }
    }

    fun deleteFriend() {
        getVMScope().launch {
            showLoading()
            ContactRepo.deleteFriend(userId)
            FlowBus.emit("Contact-refreshUser", Unit)
            Toaster.show("好友关系已经解除")
            dismissLoading()
            // Closes the host screen only after the toast and loading dismissal.
            destroyActivity()
        }
    }

    fun toSetRemark() {
        val friendInfo = friendInfo.value ?: return
        TheRouter.build("contact/friendRemark")
            .withString("userId", friendInfo.userId)
            .withString("remark", friendInfo.remark)
            .navigation()
    }

    fun blockFriend(block: Boolean) {
        getVMScope().launch {
            if (block) {//加入黑名单
                ContactRepo.blockFriend(userId)
            } else {
                ContactRepo.unblockFriend(userId)
            }
            // Updates only the blocked flag in place rather than refetching. If no record is
            // loaded, it stays null.
            _friendInfo.value = _friendInfo.value?.copy(blocked = block)
            Toaster.show("操作成功")
        }
    }

    fun toSendMessage() {
        val friendInfo = friendInfo.value ?: return
        chatService?.startChatActivity(friendInfo.userId, true, friendInfo.displayName)
    }

    fun startCall(isVideo: Boolean) {
        val friendInfo = friendInfo.value ?: return
        // Passes the application context from BaseApp rather than an activity.
        chatService?.singleCall(BaseApp.baseApp, friendInfo.userId, isVideo)
    }

    fun toCommonGroup() {
        val friendId = this.friendInfo.value?.userId ?: return
        TheRouter.build("contact/commonGroup")
            .withString("userId",friendId)
            .navigation()
    }

    fun toReport(){
        val friendId = this.friendInfo.value?.userId ?: return
        TheRouter.build("account/userIdList")
            .withString("id",friendId)
            .withInt("type", 1)
            .navigation()
    }

    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // collectLatest would cancel a running handler when a new event arrives. Here,
                // getFriendInfo only launches and returns, so each event starts a separate fetch.
                FlowBus.autoRemoveCollect<Unit>("Contact-refreshUser").collectLatest {
                    getFriendInfo()
                }
            }
        }
    }


}
