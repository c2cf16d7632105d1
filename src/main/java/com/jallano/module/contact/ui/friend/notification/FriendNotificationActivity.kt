/*
 * Shows a pull-to-refresh, paged list of friend requests and lets the user accept or reject each
 * one. initData loads the first page, then Content reads the view model's refresh state, hasMore
 * flag, page state and list. Swipe-down calls refreshNotificationList, and reaching the end calls
 * loadNotificationList while hasMore is true. Each row is drawn by NotificationItem, which passes
 * the status code to ActionRow. Status 0 shows accept and reject buttons whose clicks go back to
 * the view model, and any other status shows a text label.
 */
package com.jallano.module.contact.ui.friend.notification

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.subTitle
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.WtOutlinedButton
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R
import com.jallano.module.contact.model.FriendNotification

/**
 * Screen host that supplies the title, the view model and the first load to BaseComposeActivity,
 * and draws the list in Content.
 */
class FriendNotificationActivity : BaseComposeActivity() {


    override fun getTitleText(): String = getString(R.string.contact_friend_notification)

    /**
     * Scoped to this activity by viewModels(), so the list and paging state outlive configuration
     * changes.
     */
    private val viewModel: FriendNotificationViewModel by viewModels()

    /**
     * Hands the same instance to the base class, so both sides work on one view model.
     */
    override fun getViewModel(): BaseViewModel = viewModel

    /**
     * The first page comes through the same refresh call that pull-to-refresh uses.
     */
    override fun initData() {
        viewModel.refreshNotificationList()
    }

    @Composable
    override fun BoxScope.Content() {
        // remember with no keys captures these holders once; the delegated reads below still
        // follow their value changes, because the holders themselves are observable state.
        val refreshState = remember { viewModel.refreshState }
        val hasMore by remember { viewModel.hasMore }
        val uiState by remember { viewModel.statePage }
        // Read on every composition, not remembered, so items always sees the view model's current
        // list.
        val notificationList = viewModel.notificationList
        UltraSwipeRefresh(
            state = refreshState,
            loadMoreEnabled = hasMore,
            onRefresh = {
                viewModel.refreshNotificationList()
            },
            onLoadMore = {
                viewModel.loadNotificationList()
            },
            headerScrollMode = NestedScrollMode.FixedContent
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Keying by id keeps per-row remembered state, such as the click timestamps in
                // ActionRow, attached to the same notification when rows shift; two items with the
                // same id make LazyColumn throw.
                items(notificationList, key = { it.id }) {
                    NotificationItem(
                        notification = it,
                        onClickAvatar = { friendId ->
                            viewModel.toUserCard(friendId)
                        },
                        onClickAccept = {
                            viewModel.accept(it)
                        },
                        onClickReject = {
                            viewModel.reject(it)
                        },
                    )
                }
                // Hiding the placeholder while Loading keeps it from flashing before the first
                // page arrives.
                if (uiState !is UIState.Loading) {
                    if (notificationList.isEmpty()) {
                        item(
                            key = "empty",
                            contentType = "emptyView"
                        ) {
                            EmpView(
                                com.jallano.lib.common.R.drawable.common_empty_notice,
                                100.dp,
                                stringResource(R.string.contact_friend_notification_empty)
                            )
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun NotificationItem(
        notification: FriendNotification,
        onClickAvatar: (String) -> Unit,
        onClickAccept: () -> Unit,
        onClickReject: () -> Unit,
    ) {
        // Recomputed only when desc changes; a blank or whitespace-only desc hides the second
        // line.
        val showDesc by remember(notification.desc) {
            derivedStateOf { notification.desc.isNotBlank() }
        }
        Box(
            Modifier
                .fillMaxWidth()
        ) {
            Row(
                Modifier
                    .fillMaxWidth()
                    .heightIn(min = 72.dp)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                HeadImage(
                    model = notification.avatar, modifier = Modifier
                        .size(48.dp)
                        .debounceClickable {
                            // The avatar and the nickname both report notification.userId, which
                            // Content receives as friendId.
                            onClickAvatar(notification.userId)
                        }
                )
                // weight(1f) gives the text column whatever width is left between the 48dp avatar
                // and the action buttons.
                Column(
                    Modifier
                        .padding(start = 8.dp, end = 20.dp)
                        .weight(1f)
                        .heightIn(min = 48.dp),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = notification.nickname,
                        modifier = Modifier.debounceClickable {
                            onClickAvatar(notification.userId)
                        },
                        style = MaterialTheme.typography.titleLarge,
                    )
                    if (showDesc) {
                        Text(
                            text = notification.desc,
                            modifier = Modifier.padding(top = 6.dp),
                            style = MaterialTheme.typography.subTitle
                        )
                    }
                }
                ActionRow(
                    status = notification.status,
                    onClickAccept = onClickAccept,
                    onClickReject = onClickReject,
                )
            }
            // The 72dp start inset is 16dp row padding plus the 48dp avatar plus the 8dp text
            // padding, so the divider starts under the text column.
            HorizontalDivider(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 72.dp),
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4,
            )
        }
    }

    /**
     * 0：未处理
     * 1：已同意
     * 2：已拒绝
     * 3：已过期
     */
    @Composable
    private fun ActionRow(
        status: Int,
        onClickAccept: () -> Unit,
        onClickReject: () -> Unit,
    ) {
        // Fixed 30dp height matches the 30dp buttons, so a row keeps its layout height when it
        // switches from buttons to a label.
        Row(
            Modifier
                .height(30.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Only status 0 offers actions; accepted, rejected, expired and unknown codes all take
            // the label branch.
            if (status == 0) {
                // Remembered inside the status 0 branch, so the timestamp survives recomposition
                // but is dropped once the status changes.
                var acceptLastClick by remember {
                    mutableLongStateOf(0L)
                }
                TextButton(
                    text = stringResource(R.string.contact_friend_notification_accept),
                    modifier = Modifier.size(60.dp, 30.dp),
                    contentPadding = PaddingValues(0.dp),
                    onClick = {
                        SystemClock.uptimeMillis().also {
                            // Throttles taps. With the last tap at 4500 ms of uptime, a tap at
                            // 5000 is ignored because 500 is not over 1000, while a tap at 5600
                            // after a 5000 tap fires.
                            if (it - acceptLastClick > 1000) {
                                onClickAccept()
                            }
                            // Updated even when the tap is ignored, so steady rapid tapping keeps
                            // blocking until a gap of more than 1000 ms.
                            acceptLastClick = it
                        }
                    },
                )
                // Kept apart from acceptLastClick, so a recent accept tap does not block a reject
                // tap, and the other way round.
                var rejectLastClick by remember {
                    mutableLongStateOf(0L)
                }
                WtOutlinedButton(
                    text = stringResource(R.string.contact_friend_notification_reject),
                    style = MaterialTheme.typography.bodyMedium.copy(color = lightPrimary),
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(60.dp, 30.dp),
                    contentPadding = PaddingValues(0.dp),
                    callback = {
                        SystemClock.uptimeMillis().also {
                            // Same 1000 ms rule as accept, measured only against earlier reject
                            // taps.
                            if (it - rejectLastClick > 1000) {
                                onClickReject()
                            }
                            rejectLastClick = it
                        }
                    },
                )
            } else {
                // Keyed on status, so the label is looked up again only when the code changes.
                val statusText by remember(status) {
                    derivedStateOf {
                        when (status) {
                            // getString is the activity's own resource lookup, called during
                            // composition.
                            1 -> getString(R.string.contact_friend_notification_accepted)
                            2 -> getString(R.string.contact_friend_notification_rejected)
                            // Any code outside 1 to 3 maps to an empty label, leaving a blank row
                            // area.
                            3 -> getString(R.string.contact_friend_notification_expired)
                            else -> ""
                        }
                    }
                }
                // The 6dp top padding matches the description line in NotificationItem.
                Text(
                    text = statusText,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.subTitle
                )
            }
        }
    }

}
