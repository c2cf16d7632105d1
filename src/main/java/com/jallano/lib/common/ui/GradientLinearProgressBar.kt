/*
 * Draws a 7 dp tall horizontal progress bar: a full-width rounded track in a solid color, then a
 * rounded rectangle painted with a horizontal gradient whose width is the progress fraction of the
 * bar. Both canvases fill the same box and are drawn in order, so the gradient fill sits on top of
 * the track.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun GradientLinearProgressBar(
    progress: Float,
    colors: List<Color>,
    color: Color,
    cornerRadius: Dp,
    modifier: Modifier = Modifier,
) {
    // Out-of-range input is clamped, so 1.4 draws a full bar and -0.2 draws a zero-width fill.
    val clampedProgress = progress.coerceIn(0f, 1f)
    val brush =
        Brush.horizontalGradient(
            colors = colors,
        )

    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .height(7.dp),
    ) {
        // Full-width track
        Canvas(
            modifier = Modifier.fillMaxSize(),
        ) {
            drawRoundRect(
                color = color,
                cornerRadius = CornerRadius(cornerRadius.toPx()),
                size = size,
            )
        }

        // Gradient fill scaled to the progress
        Canvas(
            modifier = Modifier.fillMaxSize(),
        ) {
            drawRoundRect(
                brush = brush,
                cornerRadius = CornerRadius(cornerRadius.toPx()),
                size = size.copy(width = size.width * clampedProgress),
            )
        }
    }
}
