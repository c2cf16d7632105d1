/*
 * Builds stacked Compose settings sections for a user's profile and card screens. Each section is
 * a Column on the secondaryBg colour, most with a 20dp top gap, holding rows such as text,
 * navigation, switch and annotated-text rows, separated by thin inset dividers. Every checked
 * value and click handler comes from the caller, so user actions only reach the caller through the
 * passed lambdas. The only state kept here is remembered: annotated strings with one clickable
 * name, and last-tap timestamps used to drop repeated taps.
 */
package com.jallano.module.contact.compose

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.jallano.api.model.FriendInfo
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.divE4
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.common.ui.ItemAnnotatedText
import com.jallano.lib.common.ui.ItemAnnotatedTextGo
import com.jallano.lib.common.ui.ItemGo
import com.jallano.lib.common.ui.ItemSwitchSlotIcon
import com.jallano.lib.common.ui.ItemText
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.contact.R

/**
 * Tag of the operator-name link built in UserSetting; its listener only calls onClickOperator when
 * the clicked link carries this tag.
 */
const val TAG_OPERATOR = "operator"

/**
 * Tag of the share-user link in UserFriendCardMoreGroup1; it is checked in that link's listener
 * the same way TAG_OPERATOR is.
 */
private const val TAG_SHARE_USER = "shareUser"


/**
 * Shows an optional source row, whose text may start with a clickable operator name, above a
 * switch row whose changes go to black. joinMode only swaps the source row's label, and showFrom
 * hides that row and its divider together.
 */
@Composable
fun UserSetting(
    checked: Boolean,
    from: String,
    showFrom: Boolean = true,
    joinMode: Boolean = false, // 是否进群邀请
    info: FriendInfo.OperatorInfo? = null,
    black: (Boolean) -> Unit,
    onSetTag: () -> Unit,
    onClickOperator: (String) -> Unit
) {
    // Keyed on from and info, so the text and the link listener that captures info.userId are
    // rebuilt whenever either changes.
    val annotated = remember(from, info) {
        derivedStateOf {
            // Without operator info the source is plain, unclickable text.
            if (info == null){
                AnnotatedString(from)
            }else{
                buildAnnotatedString {
                    // 1. 定义可点击样式
                    val linkStyles = TextLinkStyles(SpanStyle(color = lightPrimary))
                    // 2. 添加可点击文本（操作人昵称）
                    val link = LinkAnnotation.Clickable(
                        tag = TAG_OPERATOR,
                        styles = linkStyles,
                        linkInteractionListener = { link ->
                            (link as LinkAnnotation.Clickable).let {
                                // The cast assumes only Clickable links reach this listener. The
                                // tag check keeps the call limited to the operator link.
                                if (it.tag == TAG_OPERATOR) {
                                    // 处理操作人点击事件
                                    onClickOperator(info.userId)
                                }
                            }
                        }
                    )
                    // Only the nickname range carries the link. With nickname N and from F the
                    // shown text is N immediately followed by F, with no separator added, and only
                    // N is clickable.
                    withLink(link) { append(info.nickname) }
                    // 3. 添加后续文本
                    append(from)
                }
            }
        }
    }
    // padding comes before background in the chain, so the 20dp top gap stays outside the coloured
    // area.
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (showFrom) {
            ItemAnnotatedText(
                modifier = Modifier.fillMaxWidth(),
                itemKey = if(joinMode) "入群方式" else "来源",
                hint = annotated.value,
                onClick = {})
            // A 0.5dp divider, inset 16dp from the start edge, placed between rows. The same
            // divider recurs in every section below.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(MaterialTheme.colorScheme.divE4)
            )
        }

        // checked is used exactly as passed in. A toggle only reaches the caller through black, so
        // the caller must pass back the new value.
        ItemSwitchSlotIcon(modifier = Modifier.fillMaxWidth(), itemKey = "拉黑", checked = checked, onOpenValueChange = black)
    }
}

@CoolPrev
@Composable
fun UserSettingPrev() {
    // Renders the section with the switch off, no operator info and no-op callbacks, so only the
    // plain source text and the switch appear.
    WhisperTheme {
        UserSetting(false, "来自万能通讯录", black = {}, onSetTag = {}, onClickOperator = {})
    }
}

/**
 * Three navigation rows, each forwarding its tap to its own callback, with dividers between them.
 */
@Composable
fun UserSetting1(
    onClickRemark: () -> Unit,
    onClickDynamic: () -> Unit,
    onClickRecommend: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ItemGo(Modifier.fillMaxWidth(), itemKey = "动态", onClick = onClickDynamic)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        // Unlike the other labels in this section, this one is read from string resources.
        ItemGo(Modifier.fillMaxWidth(), itemKey = stringResource(R.string.contact_remark), onClick = onClickRemark)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        ItemGo(Modifier.fillMaxWidth(), itemKey = "把TA推荐给好友", onClick = onClickRecommend)
    }
}

@CoolPrev
@Composable
fun UserSettingPrev1() {
    WhisperTheme {
        UserSetting1({}, {}, {})
    }
}

/**
 * Switch-only section. It takes the caller's modifier and adds no top padding of its own, so
 * spacing is up to the caller.
 */
@Composable
fun UserSetting2(
    checked: Boolean,
    onClickBlock: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Passes the caller's checked value and forwards toggles to onClickBlock.
        ItemSwitchSlotIcon(Modifier.fillMaxWidth(), itemKey = "拉黑", checked = checked, onOpenValueChange = onClickBlock)
    }
}

@CoolPrev
@Composable
fun UserSettingPrev2() {
    WhisperTheme {
        UserSetting2(false, {})
    }
}

/**
 * One "more" row that calls more. Taps on the column area go through debounceClickable, while taps
 * on the row itself go through the timestamp gate below.
 */
@Composable
fun UserSettingMore(more: () -> Unit) {
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg)
            .debounceClickable {
                more()
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered, so the last tap time survives recomposition. It starts at 0, so the first
        // tap is compared against zero.
        val timePress = remember { mutableLongStateOf(0L) }

        ItemGo(Modifier.fillMaxWidth(), itemKey = "更多") {
            val ts = SystemClock.uptimeMillis()
            val old = timePress.longValue
            // Fires only if more than 1000ms have passed since the previous tap. The timestamp is
            // stored even for dropped taps. For taps at 5000, 5600 and 6400ms, the first fires,
            // the second is dropped (600ms) and the third is dropped too (800ms after the second).
            if (ts - old > 1000L) {
                more()
            }
            timePress.longValue = ts

        }
    }
}

@CoolPrev
@Composable
fun UserSettingMorePrev() {
    WhisperTheme {
        UserSettingMore {

        }
    }
}

@Composable
fun UserSettingDy() {
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val timePress = remember { mutableLongStateOf(0L) }

        // Records each tap's uptime in timePress; the tap triggers no other action.
        ItemGo(Modifier.fillMaxWidth(), itemKey = "动态") {
            val ts = SystemClock.uptimeMillis()
            val old = timePress.longValue
            if (ts - old > 1000L) {
            }
            timePress.longValue = ts

        }
    }
}

@CoolPrev
@Composable
fun UserSettingDyPrev() {
    WhisperTheme {
        UserSettingDy()
    }
}

/**
 * Friend card details: source with a clickable sharer name, add time, and two navigation rows to
 * pages shared with this user.
 */
@Composable
fun UserFriendCardMoreGroup1(
    addTime: String,
    from: String,
    shareUserId: String,
    shareUsername: String,
    toCommonGroupPage: () -> Unit,
    toCommonCommunityPage: () -> Unit,
    onClickShareUser: (String) -> Unit,
) {
    // remember is keyed on from, shareUsername and shareUserId, so the text and the click target
    // are rebuilt whenever any of them changes.
    val annotated = remember(from, shareUsername, shareUserId) {
        // No state is read inside, so the value changes only when remember's keys rebuild it.
        derivedStateOf {
            buildAnnotatedString {
                // 1. 定义可点击样式
                val linkStyles = TextLinkStyles(SpanStyle(color = lightPrimary))
                // 2. 添加可点击文本（分享人昵称）
                val link = LinkAnnotation.Clickable(
                    tag = TAG_SHARE_USER,
                    styles = linkStyles,
                    linkInteractionListener = { link ->
                        (link as LinkAnnotation.Clickable).let {
                            // Only a link tagged TAG_SHARE_USER triggers the callback, and it
                            // passes the shareUserId captured when the text was built.
                            if (it.tag == TAG_SHARE_USER) {
                                // 处理分享人点击事件
                                onClickShareUser.invoke(shareUserId)
                            }
                        }
                    }
                )
                // The sharer name comes first and is the only linked range; from follows it
                // directly.
                withLink(link) { append(shareUsername) }
                append(from)
            }
        }
    }
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row's onClick is a no-op; clicks reach onClickShareUser only through the link in the
        // hint.
        ItemAnnotatedText(modifier = Modifier.fillMaxWidth(), itemKey = "好友来源", hint = annotated.value, onClick = {})
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        // addTime is shown exactly as passed in; any formatting must be done by the caller.
        ItemText(Modifier.fillMaxWidth(), itemKey = "添加时间", hint = addTime, onClick = {})
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        ItemGo(Modifier.fillMaxWidth(), itemKey = "和TA的共同群聊", onClick = toCommonGroupPage)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        ItemGo(Modifier.fillMaxWidth(), itemKey = "和TA的共同社区", onClick = toCommonCommunityPage)
    }
}



/**
 * Two independent switches: lookMe drives the first and lookHe the second. Each reports only
 * through its own change callback.
 */
@Composable
fun UserFriendCardMoreGroup2(
    lookMe: Boolean,
    onLookMeChange: (Boolean) -> Unit,
    lookHe: Boolean,
    onLookHeChange: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ItemSwitchSlotIcon(Modifier.fillMaxWidth(), "不让TA看动态", lookMe, {}, onOpenValueChange = onLookMeChange)
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        ItemSwitchSlotIcon(modifier = Modifier.fillMaxWidth(), itemKey = "不看TA的动态", checked = lookHe, onOpenValueChange = onLookHeChange)
    }
}

/**
 * Group member details: join time, last message time and join type. Both time strings are shown
 * exactly as passed in.
 */
@Composable
fun MemberInfo(
    joinTime: String,
    lastSendMsgTime: String,
    clickable: Boolean,
    joinType: AnnotatedString,
    onClickJoinType: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 20.dp)
            .fillMaxWidth()
            .wrapContentSize()
            .background(color = MaterialTheme.colorScheme.secondaryBg),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ItemText(modifier = Modifier.fillMaxWidth(), itemKey= "进群时间", hint = joinTime, onClick = {})
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        ItemText(modifier = Modifier.fillMaxWidth(), itemKey = "上次发言时间", hint = lastSendMsgTime, onClick = {})
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp)
                .height(0.5.dp)
                .background(MaterialTheme.colorScheme.divE4)
        )
        // clickable picks the row type. Only the Go variant receives onClickJoinType; otherwise
        // the same text is shown with a no-op click, so the callback cannot fire.
        if (clickable) {
            ItemAnnotatedTextGo(Modifier.fillMaxWidth(),
                itemKey = "进群方式",
                hint = joinType,
                onClick = onClickJoinType)
        }else{
            ItemAnnotatedText(modifier = Modifier.fillMaxWidth(),
                itemKey = "进群方式",
                hint = joinType,
                onClick = {})
        }

    }
}
