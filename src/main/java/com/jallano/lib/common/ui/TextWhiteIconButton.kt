/*
 * Draws a 48dp-tall Material 3 button that shows an icon followed by a text label, and passes taps
 * on to the caller while dropping taps that come too soon after the previous one. The last tap
 * time is kept in remembered state, so it survives recomposition but resets when the button leaves
 * composition.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.ui.theme.tertiary

@Composable
fun TextWhiteIconButton(
    modifier: Modifier,
    res: Int,
    itemKey: String,
    shape: RoundedCornerShape = RoundedCornerShape(0.dp),
    onClick: () -> Unit
) {
    // 防止重复点击
    val lastTimeClicked = remember { mutableLongStateOf(0L) }
    // 标准按钮（M3）
    Button(
        onClick = {
            val now = SystemClock.uptimeMillis()
            if (now - lastTimeClicked.longValue > 1000L) {
                // A tap fires only if more than 1000 ms have passed since the previous tap. The
                // time is stored even for dropped taps, so taps at 5000, 5800 and 6600 ms fire
                // only the first, because each gap is 800 ms.
                onClick()
            }
            lastTimeClicked.longValue = now
        },
        modifier = modifier.height(48.dp),
        shape = shape,
        colors = ButtonDefaults.buttonColors().copy(
            containerColor = MaterialTheme.colorScheme.secondaryBg
        )
    ) {
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // Color.Unspecified keeps the drawable's own colors instead of tinting it with the
            // button's content color.
            Icon(
                painter = painterResource(res),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = Color.Unspecified)
            // The 4dp start padding separates the label from the icon, and the label's color is
            // set to the theme's primary color instead of the button's content color.
            Text(
                text = itemKey,
                modifier = Modifier.padding(start = 4.dp),
                style = MaterialTheme.typography.tertiary.copy(color = MaterialTheme.colorScheme.primary)
            )
        }
    }
}
