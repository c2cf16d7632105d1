/*
 * Renders a rounded Material3 button that shows a 24 dp icon followed by a text label, and drops
 * repeated clicks. The last click time is kept in remembered state, so it survives recomposition.
 * When colors or style are not passed, theme colors and the tertiary text style are used.
 */
package com.jallano.lib.common.ui

import android.os.SystemClock
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.btnDisableBg
import com.jallano.lib.base.ui.theme.btnDisableText
import com.jallano.lib.base.ui.theme.btnEnableBg
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.tertiary

/**
 * itemKey is shown as the label text. The icon has an empty content description, so the label is
 * the only text on the button.
 */
@Composable
fun TextIconButton(
    modifier: Modifier,
    res: Int,
    itemKey: String,
    colors: ButtonColors = ButtonDefaults.buttonColors().copy(
        containerColor = MaterialTheme.colorScheme.btnEnableBg,
        contentColor = MaterialTheme.colorScheme.btnEnableText,
        disabledContainerColor = MaterialTheme.colorScheme.btnDisableBg,
        disabledContentColor = MaterialTheme.colorScheme.btnDisableText
    ),
    tint: Color = Color.Unspecified,
    style: TextStyle? = null,
    onClick: () -> Unit
) {
    val lastTimeClicked = remember {
        mutableLongStateOf(0L)
    }
    Button(
        {
            // Ignore clicks that follow the previous one within a second
            val currentTime = SystemClock.uptimeMillis()
            // Clicks at 5000, 5800 and 6500 ms call onClick only at 5000. Each ignored click still
            // moves the timestamp, so rapid tapping stays suppressed until a full second passes
            // without a click.
            if (currentTime - lastTimeClicked.longValue > 1000L) {
                onClick()
            }
            lastTimeClicked.longValue = currentTime
        }, modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        colors = colors,
        content = {
            Icon(
                painter = painterResource(res),
                contentDescription = "",
                modifier = Modifier.size(24.dp),
                tint = tint
            )
            Text(
                itemKey,
                style = style ?: MaterialTheme.typography.tertiary,
                modifier = Modifier.padding(start = 4.dp)
            )

        })
}
