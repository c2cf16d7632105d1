/*
 * Draws a full-width add button in Jetpack Compose: an icon followed by a label, centred on a
 * rounded primaryContainer background. Taps pass through debounceClickable before reaching
 * clickListener, so the caller supplies only the action and may override the default icon and
 * label.
 */
package com.jallano.lib.common.ui

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.common.R
import com.jallano.lib.common.utils.debounceClickable

/**
 *  添加按钮
 *  text：  新建标签
 *  icon:   R.drawable.common_btn_add
 */
@Composable
fun AddButtonCompose(
    @DrawableRes icon: Int = R.drawable.common_btn_add,
    text: String = "新建标签",
    clickListener: () -> Unit
) {
    // Modifier order matters here: padding comes first, so the 12 dp margin sits outside the
    // clipped, coloured, 48 dp tall tap area rather than inside it, and the click comes after clip
    // so it uses the rounded shape.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 12.dp, end = 12.dp, bottom = 12.dp)
            .height(48.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.primaryContainer)
            .debounceClickable(
                onClick = {
                    clickListener()
                }
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // Color.Unspecified draws the drawable in its own colours instead of tinting it.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            tint = Color.Unspecified
        )
        // The 8 dp start padding spaces the label away from the icon.
        Text(
            text = text,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}
