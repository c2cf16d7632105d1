/*
 * Returns a composable lambda that draws the common_close drawable through a Material3 Icon.
 */
package com.jallano.lib.common.ui

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.jallano.lib.common.R

/**
 * Color.Unspecified skips tinting, so the drawable keeps its own colors.
 */
internal fun ComposableSingletonsInputTextKt1(): @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.common_close),
        tint = Color.Unspecified,
        contentDescription = ""
    )
}
