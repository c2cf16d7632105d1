/*
 * Renders user identity labels in Compose: a name whose color changes with VIP level, a name row
 * that adds a VIP badge and caller content, and a lucky-number tag. UsernameRow draws its text
 * through UsernameText with the same vipLevel, so the color and the badge both depend on it. The
 * badge image comes from an AccountService looked up through TheRouter. LuckyNumberText stands
 * alone and shows either a bordered lucky-number tag or a plain id line.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.therouter.TheRouter
import com.jallano.api.service.AccountService
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.common.R

@Composable
fun UsernameText(
    name: String,
    vipLevel: Int,
    style: TextStyle,
    color: Color = Color.Black,
    modifier: Modifier = Modifier,
    minLines: Int = 1,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
) {
    // Any vipLevel above zero replaces the caller's color with a fixed color. Zero or a negative
    // level keeps the caller's color, so vipLevel 2 gets the fixed color and 0 keeps Color.Black.
    val uiColor = if (vipLevel > 0) Color(0xFFD91E1E) else color
    Text(
        text = name,
        overflow = overflow,
        maxLines = maxLines,
        modifier = modifier,
        minLines = minLines,
        color = uiColor,
        style = style,
    )
}

@Composable
fun UsernameRow(
    name: String,
    vipLevel: Int,
    style: TextStyle = MaterialTheme.typography.primary,
    color: Color = Color.Black,
    modifier: Modifier = Modifier,
    minLines: Int = 1,
    maxLines: Int = 1,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    content: @Composable RowScope.() -> Unit = {},
) {
    // With no keys, the lookup runs once while this composable stays in composition, not on every
    // recomposition. The result may be null.
    val accountService = remember { TheRouter.get(AccountService::class.java) }
    // Keyed on vipLevel, so the resource is looked up again when the level changes. A missing
    // service or a null result gives 0, which the check below treats as no badge.
    val vipIconRes by remember(vipLevel) {
        derivedStateOf { accountService?.getVipImageResource(vipLevel) ?: 0 }
    }
    // 名称含有英文字母、数字和*以外的字符时上移1dp
    val offsetY by remember(name) {
        derivedStateOf {
            // For example, "Ann*42" and an empty name stay at 0.dp, while "A B" (with a space)
            // moves to -1.dp. isDigit accepts any Unicode digit, not only ASCII ones.
            if (name.all { it in 'A'..'Z' || it in 'a'..'z' || it.isDigit() || it == '*' }) {
                0.dp
            } else {
                (-1).dp
            }
        }
    }
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        // weight(1f, fill = false) lets a long name shrink and ellipsize so the badge and content
        // stay visible, without stretching a short name. The lambda offset moves the text at
        // placement and does not change its measured size.
        UsernameText(
            name = name,
            vipLevel = vipLevel,
            style = style,
            color = color,
            modifier = Modifier
                .weight(1f, fill = false)
                .offset { IntOffset(0, offsetY.roundToPx()) },
            minLines = minLines,
            maxLines = maxLines,
            overflow = overflow,
        )
        // A resource id of 0 means no badge, so the Image is skipped and no empty space is added.
        if (vipIconRes > 0) {
            Image(
                painter = painterResource(vipIconRes),
                contentDescription = "vipIcon",
                modifier = Modifier
                    .padding(start = 4.dp)
                    .height(16.dp),
            )
        }
        // Caller content goes after the badge in the same Row, so it follows the name's vertical
        // centering.
        content()
    }
}

@Composable
fun LuckyNumberText(
    ylId: String,
    luckyNumber: String,
    modifier: Modifier = Modifier,
) {
    Row(verticalAlignment = Alignment.CenterVertically, modifier = modifier) {
        // A blank lucky number, whether empty or only whitespace, falls back to the plain ylId
        // line in hint style.
        if (luckyNumber.isNotBlank()) {
            Row(
                modifier = Modifier.border(0.5.dp, lightPrimary, RoundedCornerShape(3.dp)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The tinted label box fills the height of the bordered row. Only its left corners
                // are rounded at 3dp, to match the outer border.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(
                            lightPrimary,
                            RoundedCornerShape(topStart = 3.dp, bottomStart = 3.dp)
                        )
                        .padding(horizontal = 4.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    Text(
                        text = stringResource(id = R.string.common_lucky_number),
                        color = MaterialTheme.colorScheme.secondaryBg,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // This uses the same format resource as the fallback branch, so the tag and
                    // the plain line format luckyNumber or ylId the same way.
                    Text(
                        text = stringResource(
                            id = R.string.common_lucky_number_id,
                            luckyNumber
                        ),
                        color = lightPrimary,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        } else {
            Text(
                text = stringResource(id = R.string.common_lucky_number_id, ylId),
                style = MaterialTheme.typography.inputHint.copy(fontSize = 12.sp),
            )
        }
    }
}
