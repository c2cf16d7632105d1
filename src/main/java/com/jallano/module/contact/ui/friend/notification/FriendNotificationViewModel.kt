/*
 * Holds a paged list of friend notifications for a Compose screen and drives its pull-to-refresh
 * and load-more indicators. Refresh resets the page counter to 1. Load-more fetches only when the
 * last response reported further pages. Both go through one fetch that clears the list on page 1,
 * appends entries whose ids are not yet shown, and advances the page. Accepting or rejecting a
 * request sends a status code to the repository and replaces the matching list entry with a copy
 * carrying that status.
 */
package com.jallano.module.contact.ui.friend.notification

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf

import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.therouter.TheRouter
import com.jallano.api.model.UserAddSource
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.model.FriendNotification
import com.jallano.module.contact.repo.ContactRepo

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class FriendNotificationViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * Next page to request; refresh sets it back to 1, and it is incremented only after a fetch
     * completes without throwing.
     */
    private var page = 1

    val refreshState = UltraSwipeRefreshState(false, false)

    private val _hasMore = mutableStateOf(false)
    val hasMore: State<Boolean>
        get() = _hasMore

    private val _notificationList = mutableStateListOf<FriendNotification>()
    val notificationList: List<FriendNotification>
        get() = _notificationList

    fun refreshNotificationList() {
        page = 1
        refreshState.isRefreshing = true
        getNotificationList()
    }

    fun loadNotificationList() {
        if (hasMore.value) {
            refreshState.isLoading = true
            getNotificationList()
        }
    }

    private fun getNotificationList() {
        getVMScope().launch {
            val s = System.currentTimeMillis().milliseconds
            try {
                val resp = ContactRepo.getFriendNotificationList(page)
                // More pages remain whenever the current page differs from the last one, so page 2
                // of 5 gives true and page 5 of 5 gives false.
                val hasMore = resp.currentPage != resp.lastPage
                val data = resp.data ?: emptyList()

                if (page == 1) {
                    _notificationList.clear()
                }

                // Drops ids repeated within the response and ids already in the list, so entries
                // that shift between pages on the server are not added twice.
                val list = data
                    .map { it.toFriendNotification() }
                    .distinctBy(FriendNotification::id)
                    .filter { item -> _notificationList.none { it.id == item.id } }

                _notificationList.addAll(list)

                _hasMore.value = hasMore
                page++
            } finally {
                // keep the refresh indicator visible for at least 500 ms
                val e = System.currentTimeMillis().milliseconds - s
                if (refreshState.isRefreshing) {
                    val r = 500.milliseconds - e
                    if (r > Duration.ZERO) {
                        delay(r)
                    }
                    refreshState.isRefreshing = false
                }
                if (refreshState.isLoading) {
                    refreshState.isLoading = false
                }
                _statePage.value = UIState.Success()
            }
        }
    }

    fun toUserCard(userId: String) {
        TheRouter.build("contact/friendInfo")
            .withString("userId", userId)
            .withInt("from", UserAddSource.ID.source)
            .navigation()
    }

    //接收好友请求
    fun accept(notification: FriendNotification) =
        reviewNotification(notification, 1)

    //拒绝好友请求
    fun reject(notification: FriendNotification) =
        reviewNotification(notification, 2)

    /**
     * Status 1 is sent by accept and 2 by reject.
     */
    private fun reviewNotification(notification: FriendNotification, status: Int) {
        getVMScope().launch {
            showLoading()
            ContactRepo.reviewFriendNotification(notification.id, status)
            // When the item is no longer found in the list, the list is left unchanged.
            _notificationList.indexOf(notification).let { index ->
                if (index == -1) {
                    return@let
                }
                _notificationList[index] = notification.copy(
                    status = status
                )
            }
            dismissLoading()
        }
    }

}
