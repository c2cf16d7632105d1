/*
 * Draws a blinking text cursor through a Modifier extension. cursor() remembers an alpha
 * Animatable and runs it on cursorAnimationSpec inside a LaunchedEffect. Each draw then paints the
 * content, followed by a vertical line at cursorRect using the current alpha. The spec holds alpha
 * at 1 for the first half second and at 0 for the second half, and repeats forever.
 */
package com.jallano.lib.common.ui

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

private val DefaultCursorThickness = 2.dp

/**
 * Each read builds a new spec. The step from 1 to 0 between 499 and 500 ms makes the blink a hard
 * on/off rather than a fade.
 */
internal val cursorAnimationSpec: AnimationSpec<Float>
    get() =
        infiniteRepeatable(
            animation =
                keyframes {
                    durationMillis = 1000
                    1f at 0
                    1f at 499
                    0f at 500
                    0f at 999
                }
        )

fun Modifier.cursor(cursorBrush: Brush, cursorRect: Rect, enabled: Boolean): Modifier =
    if (enabled) {
        composed {
            val cursorAlpha = remember { Animatable(1f) }
            // An unspecified solid color means no cursor is drawn
            if (cursorBrush is SolidColor && cursorBrush.value == Color.Unspecified) {
                Modifier
            } else {
                // The effect is keyed by the brush, so a new brush restarts the blink. With an
                // infinite spec, animateTo runs until the effect is cancelled.
                LaunchedEffect(cursorBrush) {
                    cursorAlpha.animateTo(0f, cursorAnimationSpec)
                }
                drawWithContent {
                    drawContent()
                    val alpha = cursorAlpha.value.coerceIn(0f, 1f)
                    if (alpha != 0f) {
                        val cursorWidth = DefaultCursorThickness.toPx()
                        // Centres the stroke on the rect's left edge but keeps it inside the
                        // bounds. For example, with width 100 px, thickness 4 px and left 99, the
                        // result 101 is clamped to 98.
                        val cursorX = (cursorRect.left + (cursorWidth / 2)).coerceAtMost(size.width - (cursorWidth / 2))
                        drawLine(
                            cursorBrush,
                            Offset(cursorX, cursorRect.top),
                            Offset(cursorX, cursorRect.bottom),
                            cursorWidth,
                            alpha = alpha
                        )
                    }
                }
            }
        }
    } else {
        this
    }
