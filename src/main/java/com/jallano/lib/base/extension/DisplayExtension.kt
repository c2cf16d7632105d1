package com.jallano.lib.base.extension

import android.content.res.Resources
import androidx.compose.ui.unit.Dp

/**
 * Sizes from the system display metrics, so no Context is needed. Per-context overrides (for
 * example a changed display size of one window) are not taken into account.
 */
private val density: Float
    get() = Resources.getSystem().displayMetrics.density

/**
 * Screen width and height in px.
 */
val screenWidth: Int
    get() = Resources.getSystem().displayMetrics.widthPixels

val screenHeight: Int
    get() = Resources.getSystem().displayMetrics.heightPixels

/**
 * dp to px, rounded to the nearest pixel: getPx(30) is 90 at density 3.
 */
fun getPx(dp: Int): Int = getPx(dp.toFloat())

/**
 * Adding 0.5 before the truncating toInt rounds to the nearest pixel for non-negative dp: 11dp at
 * density 2.625 is 28.875, so 29.
 */
fun getPx(dp: Float): Int = (dp * density + 0.5f).toInt()

/**
 * The receiver in dp, as px: width.value.getPx.
 */
val Float.getPx: Int
    get() = getPx(this)

/**
 * The same in call form: 80.dp.value.getPx(). The JVM name keeps it apart from getPx(Float).
 */
@JvmName("floatGetPx")
fun Float.getPx(): Int = getPx(this)

/**
 * px to dp, unrounded: getPx2dp(90f) is 30 at density 3.
 */
fun getPx2dp(px: Float): Float = px / density

/**
 * The Dp as px without rounding, for APIs that take a float radius or size.
 */
fun Dp.getPxf(): Float = value * density
