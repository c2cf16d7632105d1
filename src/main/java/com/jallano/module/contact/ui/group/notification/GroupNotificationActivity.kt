/*
 * Shows the group notifications list, which holds join requests and invitations, with
 * pull-to-refresh and load-more, all driven by GroupNotificationViewModel. initData starts the
 * first refresh. Content then reads the view model's refresh state, hasMore flag, page state and
 * list, and renders one NotificationItem per entry. Each item builds a styled sentence and hands
 * its accept and reject callbacks to ActionRow, which chooses between buttons and a status label.
 * Accept and reject go back to the view model with the whole notification, and an empty view
 * appears once loading ends with no entries.
 */
package com.jallano.module.contact.ui.group.notification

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.indicator.classic.ClassicRefreshHeader
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.TEXT_00000000
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.subTitle
import com.jallano.lib.base.ui.theme.subtitleText
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.TextButton
import com.jallano.lib.common.ui.WtOutlinedButton
import com.jallano.lib.common.utils.debounceClick
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.model.GroupNotification

/**
 * The screen body is the BoxScope.Content override that BaseComposeActivity hosts, and
 * getViewModel hands the same view model instance to the base class.
 */
class GroupNotificationActivity : BaseComposeActivity() {
    /**
     * viewModels scopes the instance to this activity, so the list and paging state survive
     * configuration changes.
     */
    private val groupViewModel by viewModels<GroupNotificationViewModel>()
    /**
     * This is the same call the pull-to-refresh gesture makes, so the first load and a manual
     * refresh follow one path in the view model.
     */
    override fun initData() {
        groupViewModel.refreshNotificationList()
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps these state holders from the view model across recompositions. Reading
        // their .value inside composition still triggers recomposition when they change.
        val refreshState = remember { groupViewModel.refreshState }
        // hasMore.value feeds loadMoreEnabled, so the load-more gesture is turned off whenever the
        // view model reports there is nothing more to load.
        val hasMore = remember { groupViewModel.hasMore }
        val statePage = remember { groupViewModel.statePage }
        // The list is read fresh on each composition and is not remembered. items reads its size
        // and indexes into it, so this reference must match the list the view model updates.
        val notificationList = groupViewModel.notificationList
        // A pull calls refreshNotificationList and reaching the end calls loadNotificationList.
        // Both report their progress back through refreshState.
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = { groupViewModel.refreshNotificationList() },
            onLoadMore = { groupViewModel.loadNotificationList() },
            headerScrollMode = NestedScrollMode.FixedContent,
            loadMoreEnabled = hasMore.value,
            headerIndicator = { ClassicRefreshHeader(it) }
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Keys come from id, so ids must be unique within the list, because LazyColumn
                // throws on duplicate keys. contentType lets rows of the same type reuse each
                // other's composition.
                items(
                    count = notificationList.size,
                    key = { notificationList[it].id },
                    contentType = { notificationList[it].type },
                ) { index ->
                    val item = notificationList[index]
                    // Types 0 and 1 render identically here. Any other type produces an empty row
                    // that still takes up its key.
                    when (item.type) {
                        // join request
                        0 -> {
                            NotificationItem(
                                notification = item,
                                onClickAvatar = groupViewModel::toUserCard,
                                onClickAccept = { groupViewModel.accept(item) },
                                onClickReject = { groupViewModel.reject(item) },
                            )
                        }
                        // invitation
                        1 -> {
                            NotificationItem(
                                notification = item,
                                onClickAvatar = groupViewModel::toUserCard,
                                onClickAccept = { groupViewModel.accept(item) },
                                onClickReject = { groupViewModel.reject(item) },
                            )
                        }
                    }
                }
                // The placeholder is shown only when the page is not in the Loading state. Without
                // that check, an empty list during the first load would flash the empty view
                // before data arrives.
                if (statePage.value !is UIState.Loading && notificationList.isEmpty()) {
                    item(
                        key = "empty",
                        contentType = "emptyView"
                    ) {
                        EmpView(
                            com.jallano.lib.common.R.drawable.common_empty_notice,
                            100.dp,
                            stringResource(id = com.jallano.module.contact.R.string.contact_group_notification_empty)
                        )
                    }
                }
            }
        }
    }

    /**
     * The base activity receives the same instance that Content observes.
     */
    override fun getViewModel(): BaseViewModel {
        return groupViewModel
    }

    override fun getTitleText(): String {
        return getString(com.jallano.module.contact.R.string.contact_group_notification)
    }

    /**
     * Lays out one row: a 48dp avatar, a sentence plus an optional remark beside it, the action
     * row below, and a divider along the bottom edge.
     */
    @Composable
    fun NotificationItem(
        notification: GroupNotification,
        onClickAvatar: (userId: String) -> Unit,
        onClickAccept: () -> Unit,
        onClickReject: () -> Unit
    ) {
        // The sentence is rebuilt only when type, nickname or groupName changes. For type 0 with
        // nickname A and group G, it is A, then the spaced apply-prefix text, then G, with both
        // names styled TEXT_00000000. Any type other than 0 or 1 joins the two names with no
        // connector.
        val text by remember(notification.type, notification.nickname, notification.groupName) {
            derivedStateOf {
                val s = buildAnnotatedString {
                    withStyle(style = SpanStyle(color = TEXT_00000000)) {
                        append(notification.nickname)
                    }
                    if (notification.type == 0) {
                        append(" ${getString(com.jallano.module.contact.R.string.contact_group_notification_apply_prefix)} ")
                    } else if (notification.type == 1) {
                        append(" ${getString(com.jallano.module.contact.R.string.contact_group_notification_apply_invite)} ")
                    }
                    withStyle(style = SpanStyle(color = TEXT_00000000)) {
                        append(notification.groupName)
                    }
                }
                s
            }
        }
        // A blank or whitespace-only remark counts as absent, which drops the second text line and
        // its 6dp top padding.
        val hasRemark by remember(notification.remark) {
            derivedStateOf { notification.remark.isNotBlank() }
        }
        // The Box lets the divider overlay the bottom of the padded column without adding height.
        Box(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)) {
                Row(modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)) {
                    // Tapping the avatar passes memberId, not the notification id, to
                    // onClickAvatar, which the call site wires to toUserCard.
                    HeadImage(
                        model = notification.avatar,
                        modifier = Modifier
                            .size(48.dp)
                            .debounceClickable {
                                onClickAvatar(notification.memberId)
                            },
                    )
                    // weight(1f) gives the text column all the width left after the avatar and its
                    // 8dp gap.
                    Column(modifier = Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                        .heightIn(min = 48.dp),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.Start) {
                        Text(
                            text = text,
                            style = MaterialTheme.typography.titleLarge,
                            color = MaterialTheme.colorScheme.subtitleText
                        )
                        if (hasRemark) {
                            Text(
                                text = notification.remark,
                                style = MaterialTheme.typography.subTitle,
                                modifier = Modifier.padding(top = 6.dp)
                            )
                        }
                    }
                }
                // Placed below the avatar row and inside the 16dp padding, so the buttons line up
                // with the row's right edge.
                ActionRow(notification.status, onClickAccept, onClickReject)
            }
            // A start padding of 72dp equals 16dp outer padding plus the 48dp avatar plus the 8dp
            // gap. The divider therefore begins exactly under the text column.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = MaterialTheme.colorScheme.divE4,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 72.dp)
            )
        }
    }

    /**
     * Status 0 shows the accept and reject buttons. Status 1 and 2 show the accepted and rejected
     * labels, and any other status shows an empty label.
     */
    @Composable
    private fun ActionRow(status: Int, onClickAccept: () -> Unit, onClickReject: () -> Unit) {
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
                .height(30.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.End
        ) {
            // status 0 is still pending and shows the accept/reject buttons
            if (status != 0) {
                // The label is looked up again only when status changes. getString reads from the
                // activity's resources, not from the composition.
                val text by remember(status) {
                    derivedStateOf {
                        when (status) {
                            1 -> {
                                getString(com.jallano.module.contact.R.string.contact_group_notification_accepted)
                            }
                            2 -> {
                                getString(com.jallano.module.contact.R.string.contact_group_notification_rejected)
                            }
                            else -> {
                                ""
                            }
                        }
                    }
                }
                Text(
                    text = text,
                    style = MaterialTheme.typography.subTitle,
                    modifier = Modifier.padding(top = 6.dp)
                )
            } else {
                // Both buttons wrap their callbacks in debounceClick, so rapid repeated taps do
                // not each reach accept or reject.
                TextButton(
                    text = stringResource(id = com.jallano.module.contact.R.string.contact_group_notification_accept),
                    modifier = Modifier.size(60.dp, 30.dp),
                    contentPadding = PaddingValues(0.dp),
                    onClick = debounceClick { onClickAccept() },
                )
                // The 12dp start padding separates the two 60x30dp buttons, and Arrangement.End
                // pushes the pair to the right edge.
                WtOutlinedButton(
                    text = stringResource(id = com.jallano.module.contact.R.string.contact_group_notification_reject),
                    style = MaterialTheme.typography.bodyMedium.copy(color = lightPrimary),
                    modifier = Modifier
                        .padding(start = 12.dp)
                        .size(60.dp, 30.dp),
                    contentPadding = PaddingValues(0.dp),
                    callback = debounceClick { onClickReject() }
                )
            }
        }
    }
}
