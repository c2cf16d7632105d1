/*
 * Shows a group's card on a Compose screen. On start it asks GroupCardViewModel for the group by
 * id and source, then draws the name, id, member count, notice and avatar once the info arrives. A
 * join button appears only for groups not yet joined. Tapping it sets the view model's dialog
 * flag, and the dialog's confirm callback hides the dialog before passing the typed text to
 * joinGroup. The view model holds all state; the activity reads groupInfo and showJoinDialog and
 * forwards clicks.
 */
package com.jallano.module.contact.ui.group.card

import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.jallano.api.model.GroupAddSource
import com.jallano.api.model.GroupInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.getBgD8
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.tertiary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.InputSingleLineTextDialog
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R

class GroupCardActivity : BaseComposeActivity() {

    /**
     * viewModels() scopes the instance to this activity, so the same view model is returned across
     * recreations of the activity.
     */
    private val groupCardViewModel: GroupCardViewModel by viewModels()

    @JvmField
    var groupId: String = ""

    /**
     * Defaults to the SEARCH entry's source value when nothing assigns another one, and is
     * forwarded with groupId to getGroupInfo.
     */
    @JvmField
    var source = GroupAddSource.SEARCH.source

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    /**
     * Starts the only load on this screen; the result reaches the UI through
     * groupCardViewModel.groupInfo and is not returned here.
     */
    override fun initData() {
        groupCardViewModel.getGroupInfo(groupId, source)
    }

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same State object across recompositions, and the by delegate reads
        // its value, so a change in the view model recomposes this block.
        val groupInfo by remember { groupCardViewModel.groupInfo }
        val showJoinDialog by remember { groupCardViewModel.showJoinDialog }
        // Nothing is drawn while groupInfo is null, so the screen stays empty until the load sets
        // a value.
        groupInfo?.let {
            GroupContent(it, showJoinDialog)
        }

    }

    /**
     * Hands the base activity the same view model instance that Content reads, so both work with
     * one shared state.
     */
    override fun getViewModel(): BaseViewModel {
        return groupCardViewModel
    }

    override fun getTitleText(): String {
        return getString(R.string.contact_group_card)
    }

    @Composable
    private fun GroupContent(groupInfo: GroupInfo, showJoinDialog: Boolean) {
        // Box stacks its children in order, so the avatar drawn after the Column sits on top of
        // the card.
        Box(
            modifier = Modifier
                .padding(start = 12.dp, top = 12.dp, end = 12.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.TopStart
        ) {

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 25dp top padding lowers the card so the 77dp avatar, aligned TopCenter in
                // the Box, overlaps it by 52dp (77 minus 25).
                Column(
                    modifier = Modifier
                        .padding(top = 25.dp)
                        .fillMaxWidth()
                        .background(
                            MaterialTheme.colorScheme.secondaryBg,
                            RoundedCornerShape(12.dp)
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 73dp top padding places the name 21dp below the avatar's lower edge,
                    // since the avatar reaches 52dp into the card. Long names are cut to one line
                    // with an ellipsis.
                    Text(
                        text = groupInfo.displayName,
                        modifier = Modifier.padding(start = 20.dp, top = 73.dp, end = 20.dp),
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        style = MaterialTheme.typography.titleLarge,
                        maxLines = 1
                    )
                    // The id is formatted into a string resource, so the label text around it
                    // comes from resources.
                    Text(
                        text = stringResource(R.string.contact_group_card_id, groupInfo.id),
                        modifier = Modifier.padding(top = 12.dp),
                        style = MaterialTheme.typography.titleLarge,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        color = Color(0xFF999999),
                    )
                    Text(
                        text = stringResource(
                            R.string.contact_group_card_member_count,
                            groupInfo.memberCount
                        ),
                        style = MaterialTheme.typography.titleLarge,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        color = Color(0xFF999999),
                        modifier = Modifier.padding(top = 28.dp, bottom = 28.dp)
                    )
                    // The 20dp side padding keeps the divider inside the card's rounded edges
                    // instead of running to its full width.
                    HorizontalDivider(
                        modifier = Modifier.padding(start = 20.dp, end = 20.dp),
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.getBgD8()
                    )
                    // The notice is limited to a single line; longer text is cut with an ellipsis,
                    // and the 41dp end padding leaves extra space on the right.
                    Text(
                        text = groupInfo.notice,
                        modifier = Modifier.padding(start = 20.dp, top = 28.dp, end = 41.dp),
                        style = MaterialTheme.typography.titleLarge,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        color = Color(0xFF999999),
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.height(53.dp))
                }

                // The join button is left out of the layout for groups already joined, so the
                // card's column then ends at the card.
                if (!groupInfo.joined) {
                    Row(
                        modifier = Modifier
                            .padding(top = 20.dp)
                            .height(48.dp)
                            .fillMaxWidth()
                            .background(
                                MaterialTheme.colorScheme.primary,
                                RoundedCornerShape(9.dp)
                            )
                            .debounceClickable {
                                // debounceClickable filters rapid repeat taps. The tap only raises
                                // the flag; the dialog below reads it through showJoinDialog.
                                groupCardViewModel.showJoinDialog()
                            },
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Color.Unspecified keeps the drawable's own colors instead of tinting it.
                        // The empty contentDescription gives the icon no spoken label.
                        Icon(
                            painter = painterResource(id = R.drawable.contact_ic_join_group),
                            contentDescription = "",
                            tint = Color.Unspecified
                        )
                        Text(
                            text = "加入群聊",
                            modifier = Modifier.padding(start = 8.dp),
                            style = MaterialTheme.typography.tertiary,
                            color = Color.White
                        )
                    }
                }
            }

            // Passed the group's avatar model, with a default group image as placeholderRes.
            // TopCenter alignment centres it over the card.
            HeadImage(
                model = groupInfo.avatar,
                false,
                modifier = Modifier
                    .size(77.dp)
                    .align(Alignment.TopCenter),
                placeholderRes = com.jallano.lib.common.R.drawable.common_ic_default_group_avatar
            )

            // The dialog is always composed and its visibility follows showJoinDialog. Both
            // callbacks clear the flag first. On confirm, the entered text is then passed to
            // joinGroup, so the dialog is already closed while the join runs.
            InputSingleLineTextDialog(
                title = stringResource(R.string.contact_add_group_title),
                inputHint = stringResource(R.string.contact_add_group_hint),
                btnText = stringResource(id = R.string.contact_add_group_confirm),
                show = showJoinDialog,
                onClickDisagree = {
                    groupCardViewModel.dismissJoinDialog()
                },
                onConfirm = {
                    groupCardViewModel.dismissJoinDialog()
                    groupCardViewModel.joinGroup(it)
                },
            )
        }
    }
}
