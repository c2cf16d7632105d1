/*
 * Draws a detail screen's title bar. A column first adds a spacer as tall as the status bar inset,
 * then a 44dp box that layers a back button at the start, a centered title and subtitle, and a
 * more-icon button at the end, and finally a thin divider. Both buttons are always shown and
 * always clickable. Their callbacks are optional and run only when non-null, so with a null
 * callback a tap does nothing. The caller's modifier goes to the inner box, not the outer column.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.lib.base.ui.theme.getDivColor
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.common.R as CommonR

@Composable
fun CollectDetailTitleBar(
    modifier: Modifier = Modifier,
    title: String,
    subtitle: String = "",
    onBackClick: (() -> Unit)? = null,
    onRightClick: (() -> Unit)? = null,
) {
    // The background sits on the column, so the primaryContainer color fills behind the status bar
    // spacer as well as the bar itself.
    Column(
        modifier = Modifier.background(
            MaterialTheme.colorScheme.primaryContainer
        ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // This pushes the buttons and text below the status bar. Where there is no top inset, the
        // spacer has zero height.
        Spacer(modifier = Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding()))
        // The caller's modifier is applied first, followed by the fixed 44dp height and full
        // width.
        Box(
            modifier = modifier.then(
                Modifier
                    .height(44.dp)
                    .fillMaxWidth()
            ), contentAlignment = Alignment.Center
        ) {
            IconButton(
                onClick = { onBackClick?.invoke() },
                modifier = Modifier.align(Alignment.CenterStart)
            ) {
                Icon(
                    painter = painterResource(id = CommonR.drawable.common_title_back),
                    contentDescription = "Back",
                    modifier = Modifier.size(24.dp),
                )
            }

            // The 100dp padding on each side keeps the text clear of both buttons. On a 360dp wide
            // bar, the title area gets 360 − 200 = 160dp.
            Row(
                modifier = Modifier
                    .padding(start = 100.dp,end = 100.dp)
                    .align(Alignment.Center),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column(verticalArrangement = Arrangement.Center , horizontalAlignment = Alignment.CenterHorizontally) {
                    // A long title stays on one line and is cut with an ellipsis within the width
                    // left by the padding.
                    Text(
                        modifier = Modifier.weight(1f,false),
                        text = title,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.titleLarge
                    )
                    // The subtitle is composed even when it is the default empty string. It sets
                    // no overflow, so a long subtitle is clipped rather than ellipsized.
                    Text(
                        text = subtitle,
                        textAlign = TextAlign.Center,
                        maxLines = 1,
                        style = MaterialTheme.typography.inputHint.copy(
                            fontSize = 12.sp
                        )
                    )
                }
            }

            // The 92dp maximum keeps the end button inside the 100dp gap reserved by the title
            // padding.
            Row(
                modifier = Modifier
                    .widthIn(min = 20.dp, max = 92.dp)
                    .align(Alignment.CenterEnd),
                verticalAlignment = Alignment.Top
            ) {
                IconButton(
                    onClick = { onRightClick?.invoke() }
                ) {
                    Icon(
                        painter = painterResource(id = CommonR.drawable.chat_reply_more_icon),
                        contentDescription = "setting",
                        modifier = Modifier.size(24.dp)
                    )
                }
            }
        }
        // The 0.5dp divider spans the column's width beneath the bar.
        HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.getDivColor())
    }
}
