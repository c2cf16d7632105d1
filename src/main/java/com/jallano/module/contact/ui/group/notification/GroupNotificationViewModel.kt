/*
 * Holds a paged list of group notifications for a Compose screen and lets the user accept or
 * reject entries. Pull-to-refresh restarts at page one, while load-more fetches only when the last
 * response reported more pages. Both flows share one fetch coroutine that clears the list on page
 * one, appends unseen ids, advances the page and finally clears the swipe indicators. Review
 * actions send a status to the repository and replace the matching entry with a copy carrying that
 * status.
 */
package com.jallano.module.contact.ui.group.notification

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.therouter.TheRouter
import com.jallano.api.model.UserAddSource
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.model.GroupNotification
import com.jallano.module.contact.repo.ContactRepo
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class GroupNotificationViewModel(app: Application) : BaseBisViewModel(app) {
    /**
     * Next page to request. It starts at 1, is reset by refresh and is incremented only after a
     * fetch succeeds.
     */
    private var page = 1

    val refreshState = UltraSwipeRefreshState(false, false)
    private val _hasMore = mutableStateOf(false)
    val hasMore: State<Boolean> = _hasMore

    private val _notificationList = mutableStateListOf<GroupNotification>()
    val notificationList: List<GroupNotification>
        get() = _notificationList

    fun refreshNotificationList() {
        page = 1
        refreshState.isRefreshing = true
        fetchNotificationList()
    }

    fun loadNotificationList() {
        if (hasMore.value) {
            refreshState.isLoading = true
            fetchNotificationList()
        }
    }

    private fun fetchNotificationList() {
        getVMScope().launch {
            val startTime = System.currentTimeMillis().milliseconds
            try {
                val contacts = ContactRepo.getGroupNotificationList(page)
                // More pages remain while the current page differs from the last one, so page 2 of
                // 3 gives true and page 3 of 3 gives false.
                val more = contacts.currentPage != contacts.lastPage
                val list = contacts.data ?: emptyList()

                if (page == 1) {
                    _notificationList.clear()
                }
                // Duplicates are dropped both within the response and against items already shown,
                // so an overlapping page adds only new ids.
                val newContactList = list.map { it.toGroupNotification() }
                    .distinctBy { it.id }
                    .filter { newItem -> !_notificationList.any { it.id == newItem.id } }
                _notificationList.addAll(newContactList)
                _hasMore.value = more
                page++
            } finally {
                // This block also runs when the request throws, so the indicators are still
                // cleared and the page state is still set to success.
                val time = System.currentTimeMillis()
                    .milliseconds - startTime
                // keep the refresh indicator visible for at least 500 ms
                if (refreshState.isRefreshing) {
                    // A fetch that took 180 ms waits another 320 ms, while one that took 600 ms
                    // gives a negative duration and skips the delay.
                    val delayDuration = 500.milliseconds - time
                    if (delayDuration > Duration.ZERO) {
                        delay(delayDuration)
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

    /**
     * 同意
     */
    fun accept(notification: GroupNotification) {
        reviewNotification(notification, 1)
    }

    /**
     * 拒绝
     */
    fun reject(notification: GroupNotification) {
        reviewNotification(notification, 2)
    }

    private fun reviewNotification(notification: GroupNotification, status: Int) {
        getVMScope().launch {
            showLoading()
            ContactRepo.reviewGroupNotification(notification.id, status)
            // If the entry is no longer in the list, for example after a refresh replaced it,
            // nothing is updated.
            val index = _notificationList.indexOf(notification)
            if (index != -1) {
                _notificationList[index] = notification.copy(status = status)
            }
            dismissLoading()
        }
    }
}
