/*
 * Draws a looping scan animation. An infinite transition drives a 0 to 1 fraction, and that
 * fraction places a horizontal line inside a square outline, both in the theme's primary colour.
 */
package com.jallano.lib.common.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

/** The scan window over the camera preview: a frame with a line sweeping down it. */
@Composable
fun ScanQRCodeUI(modifier: Modifier = Modifier) {
    val color = MaterialTheme.colorScheme.primary
    // LinearEasing with Restart moves the line down at constant speed for 2000 ms, then makes it
    // jump back to the top instead of sweeping up again.
    val sweep by rememberInfiniteTransition(label = "scan").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(2000, easing = LinearEasing), RepeatMode.Restart),
        label = "line",
    )
    Canvas(modifier.size(240.dp)) {
        drawRect(color, style = Stroke(2.dp.toPx()))
        // y is that fraction of the canvas height; at sweep 0.5 on the 240dp square, the line sits
        // 120dp down.
        val y = size.height * sweep
        drawLine(color, Offset(0f, y), Offset(size.width, y), 2.dp.toPx())
    }
}
