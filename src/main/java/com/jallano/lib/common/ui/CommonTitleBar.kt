/*
 * Draws a Compose title bar: a column holding an optional status-bar spacer above a 44dp box that
 * layers a start-aligned back button, a centered title and subtitle row, and an end-aligned
 * actions row. When no values are passed, the background falls back to the theme's lightBg in a
 * rectangle, and the icon falls back to a bundled drawable tinted BG_FF000000. The caller's
 * modifier is applied only to the inner 44dp box, so padding passed in sits inside the painted
 * background.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.BG_FF000000
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.common.R

@Composable
fun UICommonTitleBar(
    title: String,
    backgroundColor: Color? = null,
    shape: Shape? = null,
    actions: (@Composable RowScope.() -> Unit)? = null,
    contentColor: Color? = null,
    icon: Painter? = null,
    subtitle:String="",
    statusBarPadding:Boolean=true,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
) {
    // The background is on the column, so it also paints behind the status-bar spacer.
    Column(
        modifier = Modifier.background(
            backgroundColor ?: MaterialTheme.colorScheme.lightBg,
            shape ?: RectangleShape
        )
    ) {
        if(statusBarPadding){
            // The spacer's height is the status-bar inset's top padding, which pushes the bar's
            // content below the status bar.
            Spacer(modifier = Modifier.height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding()))
        }

        // The three children are aligned independently inside the box, so a long centered title is
        // not pushed aside by the back button or the actions and can overlap them.
        Box(
            modifier = modifier
                .height(44.dp)
                .fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // The button is drawn even when onBack is null; clicking it then does nothing.
            IconButton(
                onClick = { onBack?.invoke() }, modifier = Modifier.align(Alignment.CenterStart)
            ) {
                // 未指定颜色时使用 BG_FF000000
                Icon(
                    painter = icon ?: painterResource(id = R.drawable.common_title_back),
                    contentDescription = "Localized description",
                    tint = contentColor ?: BG_FF000000,
                )
            }

            Row(modifier = Modifier.align(Alignment.Center) , verticalAlignment = Alignment.CenterVertically) {
                // Weight with fill false is measured after the subtitle, so the title shrinks to
                // the space that is left and its ellipsis shows while the subtitle keeps its full
                // width.
                Text(
                    text = title,
                    modifier = Modifier.weight(1f , false),
                    fontWeight = FontWeight.SemiBold,
                    textAlign = TextAlign.Center,
                    // 文本溢出
                    overflow = TextOverflow.Ellipsis,
                    // 最大行数
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge
                )
                Text(
                    text = subtitle,
                    textAlign = TextAlign.Center,
                    // 最大行数
                    maxLines = 1,
                    style = MaterialTheme.typography.titleLarge
                )
            }


            // 右侧操作区
            Row(
                modifier = Modifier.align(Alignment.CenterEnd),
                verticalAlignment = Alignment.Top
            ) {
                // Actions run with this RowScope as receiver, so callers can use row modifiers
                // such as weight.
                actions?.invoke(this)
            }
        }
    }

}

@Preview
@Composable
fun PreviewUICommonTitleBar() {
    // The top padding lands inside the 44dp box, between the status-bar spacer and the bar's
    // content.
    UICommonTitleBar(title = "sdddddd", modifier = Modifier.padding(top = 8 .dp), onBack = {})
}
