package com.jallano.module.contact.ui.group.createGroup

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.jallano.api.model.FriendInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import com.therouter.TheRouter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Creating a group: the friends picked on the first page (by userId, in picking order), then the
 * group made with them. Both pages close once a group is made ("Contact-refreshGroup").
 */
class CreateGroupViewmodel(app: Application) : BaseBisViewModel(app) {

    private val _selectedFriendList = mutableStateListOf<FriendInfo>()
    val selectedFriendList: List<FriendInfo>
        get() = _selectedFriendList

    private val _searchQuery = MutableStateFlow("")
    val searchQuery = _searchQuery.asStateFlow()

    init {
        registerEvents()
    }

    fun onSearchKeyChanged(key: String) {
        _searchQuery.value = key
    }

    fun clickFriend(friend: FriendInfo) {
        // Matching by userId makes a tap toggle the friend. A listed friend is removed, otherwise
        // it is added, so an id never appears twice even for a different FriendInfo instance.
        if (!_selectedFriendList.removeIf { it.userId == friend.userId }) _selectedFriendList.add(friend)
    }

    /** The name and avatar page, with the picked friends' names as the name to start from. */
    fun toCreateGroupInfo() {
        // The suggested name is the display names joined with "、" and cut to 16 characters. Three
        // five-character names give 17 characters, so the last one is dropped.
        TheRouter.build("contact/createGroupInfo")
            .withString("groupName", selectedFriendList.joinToString("、") { it.displayName }.take(16))
            .withObject("userIdList", ArrayList(selectedFriendList.map { it.userId }))
            .navigation()
    }

    /** Makes the group; a local [avatar] picture is uploaded first. */
    fun createGroup(userIdList: List<String>, groupName: String = "", avatar: String = "", notice: String = "") {
        getVMScope().launch {
            showLoading()
            // An empty avatar skips the upload. A result without a url also sends "".
            val avatarUrl = if (avatar.isEmpty()) "" else FileRepo.uploadImage(avatar).url.orEmpty()
            ContactRepo.createGroup(userIdList, groupName, avatarUrl, notice)
            dismissLoading()
            // Emitted only after the create call returns. Both pages collect this event and close.
            FlowBus.emit("Contact-refreshGroup", Unit)
        }
    }

    override fun registerEvents() {
        getVMScope().launch {
            FlowBus.autoRemoveCollect<Unit>("Contact-refreshGroup").collectLatest { destroyActivity() }
        }
    }
}
