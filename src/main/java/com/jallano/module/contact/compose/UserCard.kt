/*
 * Renders contact profile header cards in Jetpack Compose: an avatar beside a name column, a row
 * with the id and a copy icon, and optionally a bio. UserCardGroup chooses between two layouts
 * based on isGroup, UserCard draws one fixed layout, and UserCardWithCanceled shows only an avatar
 * and a canceled-user label. The first two cards each look up AccountService through TheRouter and
 * turn vipLevel into a badge drawable id, treating a missing service as 0, which hides the badge.
 * Tapping the copy icon passes ylId to the caller's copy callback, and the cards keep no other
 * state of their own.
 */
package com.jallano.module.contact.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.therouter.TheRouter
import com.jallano.api.service.AccountService
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.ui.theme.contactsUserCardName
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.LuckyNumberText
import com.jallano.lib.common.ui.UsernameText
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.lib.common.R

/**
 * Profile card with two layouts. When isGroup is true it shows the group nickname row, always
 * shows the id row and adds a bio capped at two lines. When isGroup is false it never draws the
 * bio, and hideLuckyNumber can hide the id row, so hideLuckyNumber has no effect in the group
 * layout.
 */
@Composable
fun UserCardGroup(
    avatar: String,
    userName: String,
    nickName: String,
    nameCard: String,
    vipLevel: Int,
    bio: String,
    ylId: String,
    luckyNumber: String,
    hideLuckyNumber: Boolean,
    isGroup: Boolean,
    modifier: Modifier = Modifier,
    copy: ((String) -> Unit),
) {
    // Remembered with no keys, so the router lookup runs once per composition instance and its
    // possibly null result is reused on every recomposition.
    val accountService =
        remember { TheRouter.get(AccountService::class.java) }
    // Keyed on vipLevel, so a level change rebuilds the lookup. If the service is null, the elvis
    // operator yields 0 and the badge row below is skipped.
    val vipImage by remember(vipLevel) {
        derivedStateOf { accountService?.getVipImageResource(vipLevel) ?: 0 }
    }
    // Both branches share the avatar and name column. They differ in the nickname check, in
    // whether the id row can be hidden and in whether a bio is drawn.
    if (isGroup) {
        Column(modifier = modifier) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                HeadImage(
                    avatar,
                    modifier = Modifier
                        .size(70.dp)
                        .background(Color.Transparent)
                )
                Column(modifier = Modifier.padding(start = 16.dp)) {
                    // The title falls back to nickName when userName is empty. For example,
                    // userName "" and nickName "Ann" show "Ann" as the title, and because "Ann" !=
                    // "" the nickname row below also shows "昵称：Ann".
                    UsernameText(
                        userName.ifEmpty { nickName },
                        vipLevel = vipLevel,
                        style = MaterialTheme.typography.contactsUserCardName
                    )
                    // isNotBlank skips a nickname made only of whitespace, and the inequality
                    // avoids repeating a nickname that equals the title's userName.
                    if (nickName.isNotBlank() && nickName != userName) { //昵称
                        Text(
                            text = "昵称：${nickName}",
                            modifier = Modifier
                                .padding(top = 1.dp, end = 4.dp),
                            style = MaterialTheme.typography.inputHint
                                .copy(fontSize = 14.sp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The group nickname is compared with userName only, not nickName, so a
                    // nameCard equal to nickName still gets its own row.
                    if (nameCard.isNotBlank() && nameCard != userName) {//群昵称
                        Text(
                            text = "群昵称：${nameCard}",
                            modifier = Modifier
                                .padding(top = 1.dp, end = 4.dp),
                            style = MaterialTheme.typography.inputHint
                                .copy(fontSize = 14.sp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // A badge is drawn only for a positive resource id, so a 0 from the lookup or
                    // from a missing service leaves no empty gap.
                    if (vipImage > 0) {
                        Row(
                            Modifier
                                .padding(top = 2.dp)
                                .height(20.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = vipImage),
                                contentDescription = "vipIcon",
                                modifier = Modifier
                                    .padding(end = 3.dp)
                                    .height(16.dp)
                            )
                        }
                    }
                }
            }
            // In the group layout this row is unconditional and ignores hideLuckyNumber.
            Row(modifier = Modifier.padding(top = 9.dp), verticalAlignment = Alignment.CenterVertically) {
                LuckyNumberText(
                    ylId = ylId, luckyNumber = luckyNumber, modifier = Modifier.height(20.dp)
                )
                // The icon has an empty content description. Tapping it hands ylId, not
                // luckyNumber, to copy, through the debounceClickable handler.
                Image(
                    painterResource(id = com.jallano.module.contact.R.drawable.contact_copy),
                    "",
                    modifier = Modifier
                        .padding(start = 8.dp)
                        .debounceClickable {
                            copy(ylId)
                        })
            }

            // Top padding of 24dp separates the bio from the id row. Text longer than two lines
            // ends in an ellipsis.
            Text(
                text = bio,
                modifier = Modifier.padding(start = 12.dp, top = 24.dp, end = 12.dp),
                style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    } else {
        // Non-group layout: the same header as above, but no bio is drawn anywhere in this branch.
        Column(modifier = modifier) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                HeadImage(
                    avatar,
                    modifier = Modifier
                        .size(70.dp)
                        .background(Color.Transparent)
                )
                Column(modifier = Modifier.padding(start = 16.dp)) {
                    UsernameText(
                        userName.ifEmpty { nickName },
                        vipLevel = vipLevel,
                        style = MaterialTheme.typography.contactsUserCardName
                    )
                    // This check uses isNotEmpty rather than isNotBlank, so a whitespace-only
                    // nickname still produces a "昵称：" row here, unlike in the group layout.
                    if (nickName.isNotEmpty() && nickName != userName) {
                        Text(
                            text = "昵称：${nickName}",
                            modifier = Modifier
                                .padding(top = 1.dp, end = 4.dp),
                            style = MaterialTheme.typography.inputHint
                                .copy(fontSize = 14.sp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // The group nickname row is still drawn here whenever nameCard is non-blank
                    // and differs from userName, even though isGroup is false.
                    if (nameCard.isNotBlank() && nameCard != userName) {
                        Text(
                            text = "群昵称：${nameCard}",
                            modifier = Modifier
                                .padding(top = 1.dp, end = 4.dp),
                            style = MaterialTheme.typography.inputHint
                                .copy(fontSize = 14.sp),
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    if (vipImage > 0) {
                        Row(
                            Modifier
                                .padding(top = 2.dp)
                                .height(20.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Image(
                                painter = painterResource(id = vipImage),
                                contentDescription = "vipIcon",
                                modifier = Modifier
                                    .padding(end = 3.dp)
                                    .height(16.dp)
                            )
                        }
                    }
                }
            }
            // Only this layout honours hideLuckyNumber. When it is true, both the id text and the
            // copy icon disappear, so nothing can be copied.
            if (!hideLuckyNumber) {
                Row(modifier = Modifier.padding(top = 9.dp), verticalAlignment = Alignment.CenterVertically) {
                    LuckyNumberText(
                        ylId = ylId, luckyNumber = luckyNumber, modifier = Modifier.height(20.dp),
                    )
                    Image(
                        painterResource(id = com.jallano.module.contact.R.drawable.contact_copy),
                        "",
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .debounceClickable {
                                // The copy callback receives the same ylId that LuckyNumberText
                                // receives.
                                copy(ylId)
                            }
                    )
                }
            }
        }
    }
}

/**
 * Single-layout card with no group nickname and no hide flag: the id row is always shown, and the
 * bio gets up to three lines. The VIP lookup below works the same way as in UserCardGroup.
 */
@Composable
fun UserCard(
    avatar: String,
    userName: String,
    nickName: String,
    vipLevel: Int,
    bio: String,
    ylId: String,
    luckyNumber: String,
    modifier: Modifier = Modifier,
    copy: ((String) -> Unit),
) {
    // Same once-per-instance router lookup as in UserCardGroup. A null service yields no badge.
    val accountService =
        remember { TheRouter.get(AccountService::class.java) }
    // Recomputed only when vipLevel changes. 0 means no badge.
    val vipImage by remember(vipLevel) {
        derivedStateOf { accountService?.getVipImageResource(vipLevel) ?: 0 }
    }
    Column(modifier = modifier) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            HeadImage(
                avatar,
                modifier = Modifier
                    .size(70.dp)
                    .background(Color.Transparent)
            )
            // The extra 4dp top and bottom padding sits only on this card's name column, which
            // shifts the name text down against the 70dp avatar.
            Column(modifier = Modifier.padding(start = 16.dp, top = 4.dp, bottom = 4.dp)) {
                // An empty userName falls back to nickName, with the same double display of the
                // nickname traced in UserCardGroup.
                UsernameText(
                    userName.ifEmpty { nickName },
                    vipLevel = vipLevel,
                    style = MaterialTheme.typography.contactsUserCardName
                )
                // An empty nickName, or one equal to userName, hides this row. A whitespace-only
                // nickName still shows it.
                if (nickName.isNotEmpty() && nickName != userName) {
                    Text(
                        text = "昵称：${nickName}",
                        modifier = Modifier
                            .padding(top = 1.dp, end = 4.dp),
                        style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // The badge row appears only for a positive drawable id.
                if (vipImage > 0) {
                    Row(
                        Modifier
                            .padding(top = 2.dp)
                            .height(20.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = vipImage),
                            contentDescription = "vipIcon",
                            modifier = Modifier
                                .padding(end = 3.dp)
                                .height(16.dp)
                        )
                    }
                }
            }
        }
        // The 9dp top padding places the id row below the header. It is not conditional here.
        Row(modifier = Modifier.padding(top = 9.dp), verticalAlignment = Alignment.CenterVertically) {
            LuckyNumberText(
                ylId = ylId,
                luckyNumber = luckyNumber,
                modifier = Modifier.height(20.dp),
            )
            // The copy icon passes ylId to the caller. The card does not write to the clipboard
            // itself.
            Image(
                painterResource(id = com.jallano.module.contact.R.drawable.contact_copy),
                "",
                modifier = Modifier
                    .padding(start = 8.dp)
                    .debounceClickable {
                        copy(ylId)
                    }
            )
        }
        // Compared with the group layout, the bio sits closer (14dp instead of 24dp) and may run
        // to three lines before the ellipsis.
        Text(
            text = bio,
            modifier = Modifier.padding(start = 12.dp, top = 14.dp, end = 12.dp),
            style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp),
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Placeholder card that takes no parameters and no modifier. It passes an empty avatar string to
 * HeadImage and shows the common canceled-user string resource instead of a name.
 */
@Composable
fun UserCardWithCanceled() {
    Column(
        modifier = Modifier,
        ) {
        // The row centres items vertically, while the other cards use top alignment, so the single
        // label line sits at the avatar's middle.
        Row(verticalAlignment = Alignment.CenterVertically) {
            HeadImage(
                "", modifier = Modifier
                    .size(70.dp)
                    .background(Color.Transparent)
            )
            Column(modifier = Modifier.padding(start = 16.dp)) {
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // weight(1f) lets the label take the rest of the row width, so a long
                    // localized string is cut with an ellipsis at the row end instead of pushing
                    // past it.
                    Text(
                        text = stringResource(R.string.common_user_canceled),
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .weight(1f),
                        style = MaterialTheme.typography.contactsUserCardName,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * Preview entry point. WhisperTheme is given empty content, so the preview renders none of the
 * cards in this file.
 */
@Composable
@Preview
fun UserCardPrev() {
    WhisperTheme {
    }
}
