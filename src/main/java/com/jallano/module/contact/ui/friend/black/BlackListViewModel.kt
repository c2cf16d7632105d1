/*
 * Keeps the blocked-friends list as Compose state, refreshes it from ContactRepo, unblocks an
 * entry and then reloads, and routes to a friend's card.
 */
package com.jallano.module.contact.ui.friend.black

import android.app.Application

import androidx.compose.runtime.mutableStateListOf

import com.therouter.TheRouter
import com.jallano.api.model.FriendInfo
import com.jallano.api.model.UserAddSource
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo

import kotlinx.coroutines.launch

class BlackListViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * Backing state list, so Compose readers of blackList recompose when it changes.
     */
    private val _blackList = mutableStateListOf<FriendInfo>()

    val blackList: List<FriendInfo>
        get() = _blackList

    fun loadBlackList() {
        getVMScope().launch {
            val info = ContactRepo.getBlackList()
            // Clearing before adding replaces the list rather than appending to it, so repeated
            // loads never duplicate entries.
            _blackList.clear()
            _blackList.addAll(info)
        }
    }

    fun removeItem(friendInfo: FriendInfo) {
        getVMScope().launch {
            showLoading()
            ContactRepo.unblockFriend(friendInfo.userId)
            // Reloads the list from the repository rather than removing the item locally; this
            // call launches its own coroutine.
            loadBlackList()
            dismissLoading()
        }
    }

    fun toUserCard(friendInfo: FriendInfo) {
        TheRouter.build("contact/friendInfo")
            .withString("userId", friendInfo.userId)
            .withInt("from", UserAddSource.ID.source)
            .navigation()
    }
}
