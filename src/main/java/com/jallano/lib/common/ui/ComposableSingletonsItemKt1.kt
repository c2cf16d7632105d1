/*
 * Returns a RowScope composable lambda that draws the common_ic_vip image after a small leading
 * gap, for use in a Row slot.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.jallano.lib.common.R

/**
 * Padding comes before size, so the 4 dp start gap sits outside the 33 by 16 dp image, which takes
 * 37 dp of row width.
 */
@Composable
internal fun ComposableSingletonsItemKt1(): @Composable (RowScope.() -> Unit) = {
    Image(
        painter = painterResource(R.drawable.common_ic_vip) ,
        contentDescription = "vip",
        modifier = Modifier.padding(start = 4.dp).size(width = 33.dp, height = 16.dp)
    )
}
