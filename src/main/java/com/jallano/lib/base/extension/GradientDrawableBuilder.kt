/*
 * Collects shape, fill, stroke, corner and gradient settings in mutable properties and turns them
 * into one GradientDrawable when build() is called. Color.TRANSPARENT and 0 act as "not set", so a
 * fully transparent color or zero width is never passed on. build() writes resolved corner radii
 * back into the builder's own properties, so the builder keeps them after the call.
 */
package com.jallano.lib.base.extension

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class GradientDrawableBuilder {

    var shape: Int = GradientDrawable.RECTANGLE
    var solidColor: Int = Color.TRANSPARENT
    var strokeWidth: Int = 0
    var strokeColor: Int = Color.TRANSPARENT
    var strokeDashWidth: Float = 0F
    var strokeDashGap: Float = 0F
    var cornersRadius: Float = 0F
    var cornersLeftRadius: Float = 0F
    var cornersTopRadius: Float = 0F
    var cornersRightRadius: Float = 0F
    var cornersBottomRadius: Float = 0F
    var gradientStartColor: Int = Color.TRANSPARENT
    var gradientCenterColor: Int = Color.TRANSPARENT
    var gradientEndColor: Int = Color.TRANSPARENT
    var gradientType: Int = GradientDrawable.LINEAR_GRADIENT
    var gradientAngle: GradientDrawable.Orientation = GradientDrawable.Orientation.TOP_BOTTOM
    var gradientCenterX: Float = 0.5F
    var gradientCenterY: Float = 0.5F
    var gradientRadius: Float = 100.0F
    var gradientUseLevel: Boolean = false

    internal fun build(): GradientDrawable {
        val result = GradientDrawable()
        result.shape = shape
        // A gradient needs both end colors; otherwise solidColor is used. For example, start=RED,
        // end=BLUE, center unset gives a two-color gradient and ignores solidColor.
        if (gradientStartColor != Color.TRANSPARENT && gradientEndColor != Color.TRANSPARENT) {
            if (gradientCenterColor != Color.TRANSPARENT) {
                result.colors = intArrayOf(gradientStartColor, gradientCenterColor, gradientEndColor)
            } else {
                result.colors = intArrayOf(gradientStartColor, gradientEndColor)
            }
        } else if (solidColor != Color.TRANSPARENT) {
            result.setColor(solidColor)
        }
        // Stroke needs both width and color; with dash width and gap left at 0 the line is solid.
        if (strokeWidth != 0 && strokeColor != Color.TRANSPARENT) {
            result.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap)
        }
        // Corners left unset fall back to the shared cornersRadius
        if (cornersLeftRadius == 0F) {
            // This assignment changes the builder's field itself, so a later build() sees the
            // resolved value, not 0.
            cornersLeftRadius = cornersRadius
        }
        if (cornersTopRadius == 0F) {
            cornersTopRadius = cornersRadius
        }
        if (cornersRightRadius == 0F) {
            cornersRightRadius = cornersRadius
        }
        if (cornersBottomRadius == 0F) {
            cornersBottomRadius = cornersRadius
        }
        if (cornersLeftRadius != 0F || cornersTopRadius != 0F || cornersRightRadius != 0F || cornersBottomRadius != 0F) {
            // Android reads the array as (x, y) pairs for top-left, top-right, bottom-right and
            // bottom-left. So top, right, bottom and left round those corners in that order. With
            // cornersRadius=8 and cornersTopRadius=16 the array is [16,16,8,8,8,8,8,8].
            result.cornerRadii = floatArrayOf(cornersTopRadius,cornersTopRadius,cornersRightRadius,cornersRightRadius,cornersBottomRadius,cornersBottomRadius,cornersLeftRadius,cornersLeftRadius)
        }
        result.gradientType = gradientType
        if (gradientType == GradientDrawable.LINEAR_GRADIENT) {
            result.orientation = gradientAngle
        }
        // The center is set for every gradient type, with 0.5 meaning the middle.
        result.setGradientCenter(gradientCenterX, gradientCenterY)
        if (gradientType == GradientDrawable.RADIAL_GRADIENT) {
            // The radius is only applied to radial gradients; other types keep the drawable's
            // default.
            result.gradientRadius = gradientRadius
        }
        result.useLevel = gradientUseLevel
        return result
    }
}
