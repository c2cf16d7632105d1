/*
 * Backs a group member card screen with Compose state. It loads one member's info from ContactRepo
 * for the current userId and groupId, and exposes that info and the dialog flags as read-only
 * State. It also runs friend actions: add, delete, block, remark, chat and call. userId and
 * groupId must be set before getMemberInfo or any action that reads them. Adding or deleting a
 * friend emits "Contact-refreshUser" on FlowBus, and the collector started at construction
 * re-fetches the member on every such event.
 */
package com.jallano.module.contact.ui.group.memberCard

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.therouter.router.Navigator
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.api.service.ChatService
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupMemberCardViewModel(app: Application) : BaseBisViewModel(app) {
    /**
     * Add source passed to ContactRepo.addFriend; it defaults to the group source until setMFrom
     * overrides it.
     */
    private var mFrom: Int = UserAddSource.GROUP.source
    var userId: String = ""
    var groupId: String = ""

    private val chatService by lazy {
        TheRouter.get(ChatService::class.java)
    }

    private val _isShowDeleteDialog = mutableStateOf(false)
    val isShowDeleteDialog: State<Boolean> = _isShowDeleteDialog

    private val _showRequestFriendDialog = mutableStateOf(false)
    /**
     * Typed as MutableState, so the UI can also write this flag directly.
     */
    val showRequestFriendDialog: MutableState<Boolean> = _showRequestFriendDialog

    private val _showGroupInfo = mutableStateOf(false)
    val showGroupInfo: State<Boolean> = _showGroupInfo


    private val _memberInfo = mutableStateOf<FriendInfo?>(null)
    val memberInfo: State<FriendInfo?> = _memberInfo

    init {
        registerEvents()
    }

    fun getMFrom(): Int {
        return mFrom
    }

    fun setMFrom(from: Int) {
        this.mFrom = from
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

    /**
     * Fetches asynchronously, then sets showGroupInfo from the viewer's own role before publishing
     * the new memberInfo.
     */
    fun getMemberInfo() {
        getVMScope().launch {
            val resp = ContactRepo.getGroupMemberInfo(userId, groupId)
            val userInfo = resp.toFriendInfo()
            updateShowGroupInfo(userInfo.selfRole)
            _memberInfo.value = userInfo
        }
    }

    private fun updateShowGroupInfo(selfIdentity: Int) {
        // True only for role values 2 and 3; any other value hides the group info.
        _showGroupInfo.value = selfIdentity == 2 || selfIdentity == 3
    }

    fun addFriend(addWording: String, remark: String) {
        // Does nothing until member info has loaded, and targets the loaded member's userId rather
        // than the userId field.
        val manInfo = memberInfo.value ?: return
        getVMScope().launch {
            showLoading()
            ContactRepo.addFriend(manInfo.userId, addWording, remark, mFrom)
            FlowBus.emit("Contact-refreshUser", Unit)
            // Re-fetches so the card shows the new relationship state; the emitted event also
            // triggers the collector in registerEvents.
            getMemberInfo()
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
            // Closes the screen only after the repository call and the toast have completed.
            destroyActivity()
        }
    }


    fun toSetRemark() {
        val user = memberInfo.value ?: return
        TheRouter.build("contact/friendRemark")
            .withString("userId", user.userId)
            .withString("remark", user.remark)
            .navigation()
    }

    fun blockFriend(block: Boolean) {
        getVMScope().launch {
            if (block) {
                ContactRepo.blockFriend(userId)
            } else {
                ContactRepo.unblockFriend(userId)
            }
            // Patches only the blocked flag locally instead of re-fetching; if no info is loaded
            // yet, it stays null.
            _memberInfo.value = memberInfo.value?.copy(blocked = block)
            Toaster.show("操作成功")
        }
    }


    fun toSendMessage() {
        val user = memberInfo.value ?: return
        // chatService is nullable, so when the router provides no service the call is skipped
        // without notice.
        chatService?.startChatActivity(user.userId, true, user.displayName)
    }

    fun startCall(isVideo: Boolean) {
        val user = memberInfo.value ?: return
        chatService?.singleCall(BaseApp.baseApp, user.userId, isVideo)
    }

    /**
     * Opens another member's card in the same group, always with the group source rather than
     * mFrom.
     */
    fun toUserCard(userId: String) {
        TheRouter.build("contact/groupMemberInfo")
            .withString("userId", userId)
            .withString("groupId", groupId)
            .withInt("from", UserAddSource.GROUP.source)
            .navigation()
    }

    /**
     * Runs from init, so the collector lives as long as the view model scope and calls
     * getMemberInfo for each refresh event.
     */
    override fun registerEvents() {
        getVMScope().launch {
            this.launch {
                FlowBus.autoRemoveCollect<Unit>("Contact-refreshUser").collectLatest {
                    getMemberInfo()
                }
            }
        }
    }
}
