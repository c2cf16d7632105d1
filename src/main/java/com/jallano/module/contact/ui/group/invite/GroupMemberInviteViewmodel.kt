/*
 * Holds the invite selection as Compose state and sends it to the repository. clickFriend toggles
 * a friend in or out. inviteFriend maps the selection to user ids and posts them for groupId, then
 * shows a toast and closes the screen.
 */
package com.jallano.module.contact.ui.group.invite

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.hjq.toast.Toaster
import com.jallano.api.model.FriendInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.R
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.launch

class GroupMemberInviteViewmodel(val app: Application) : BaseBisViewModel(app) {

    private val _selectedFriendList = mutableStateListOf<FriendInfo>()

    val selectedFriendList: List<FriendInfo>
        get() = _selectedFriendList

    var groupId: String = ""

    fun clickFriend(friend: FriendInfo) {
        // Matching uses userId rather than object equality, so a different FriendInfo instance
        // with the same id still toggles off, and removeIf drops every entry with that id.
        val exist = _selectedFriendList.any { it.userId == friend.userId }
        if (exist) {
            _selectedFriendList.removeIf { it.userId == friend.userId }
        } else {
            _selectedFriendList.add(friend)
        }
    }

    fun inviteFriend() {
        getVMScope().launch {
            showLoading()
            val inviteList = selectedFriendList.map { it.userId }
            ContactRepo.inviteFriendToGroup(groupId, inviteList)
            dismissLoading()
            Toaster.show(R.string.contact_group_invite_success)
            destroyActivity()
        }
    }

}
