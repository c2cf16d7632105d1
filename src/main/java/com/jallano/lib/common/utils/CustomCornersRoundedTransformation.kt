/*
 * Rounds only the flagged corners. The source is painted through a clamped BitmapShader onto a
 * pooled bitmap of the same size, limited to a rounded-rectangle path whose per-corner radii come
 * from the flags. equals, hashCode and the disk cache key all use the same five values, so Glide
 * treats two instances with equal settings as the same transformation.
 */
package com.jallano.lib.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Glide transformation that rounds only the chosen corners of the picture by [radius] px.
 */
class CustomCornersRoundedTransformation(
    private val radius: Float,
    private val leftTop: Boolean,
    private val rightTop: Boolean,
    private val leftBottom: Boolean,
    private val rightBottom: Boolean,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The result keeps the source size; outWidth and outHeight are not used.
        val result = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        // Path radii run clockwise from top-left as an x,y pair per corner, hence this order. For
        // example, radius 8 with only leftTop set gives 8,8,0,0,0,0,0,0.
        val radii = listOf(leftTop, rightTop, rightBottom, leftBottom)
            .flatMap { rounded -> if (rounded) listOf(radius, radius) else listOf(0f, 0f) }.toFloatArray()
        val path = Path().apply {
            addRoundRect(RectF(0f, 0f, toTransform.width.toFloat(), toTransform.height.toFloat()), radii, Path.Direction.CW)
        }
        Canvas(result).drawPath(path, paint)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius 8 with only leftTop set yields the key text
        // CustomCornersRoundedTransformation8.0truefalsefalsefalse.
        messageDigest.update("CustomCornersRoundedTransformation$radius$leftTop$rightTop$leftBottom$rightBottom".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is CustomCornersRoundedTransformation &&
        other.radius == radius && other.leftTop == leftTop && other.rightTop == rightTop &&
        other.leftBottom == leftBottom && other.rightBottom == rightBottom

    override fun hashCode(): Int = listOf(radius, leftTop, rightTop, leftBottom, rightBottom).hashCode()
}
