package com.jallano.lib.base.extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * An ImageSpan with blank space of marginStart px before and marginEnd px after the image.
 * verticalAlignment is one of ImageBuilder's ALIGN_BOTTOM, ALIGN_BASELINE and ALIGN_CENTER, which
 * have the values of DynamicDrawableSpan's constants. Centring is done here, so ALIGN_CENTER also
 * works below API 29, where the framework does not know it. The drawable must already have bounds.
 */
class MarginImageSpan(
    drawable: Drawable,
    private val marginStart: Int,
    private val marginEnd: Int,
    verticalAlignment: Int = ALIGN_BASELINE
) : ImageSpan(drawable, verticalAlignment) {

    override fun getSize(
        paint: Paint,
        text: CharSequence?,
        start: Int,
        end: Int,
        fm: Paint.FontMetricsInt?
    ): Int {
        // The framework sets the font metrics for the image height; only the width grows.
        return marginStart + super.getSize(paint, text, start, end, fm) + marginEnd
    }

    override fun draw(
        canvas: Canvas,
        text: CharSequence?,
        start: Int,
        end: Int,
        x: Float,
        top: Int,
        y: Int,
        bottom: Int,
        paint: Paint
    ) {
        val d = drawable
        // Any value other than ALIGN_BOTTOM and ALIGN_CENTER is treated as baseline. The image
        // bottom is then lifted by the font descent so it sits on the baseline.
        val transY = when (verticalAlignment) {
            ALIGN_BOTTOM -> bottom - d.bounds.bottom
            // Centred in the line box: with top 0, bottom 60 and a 40px tall image, the image
            // starts at 30 - 20 = 10.
            ALIGN_CENTER -> top + (bottom - top) / 2 - d.bounds.height() / 2
            else -> bottom - d.bounds.bottom - paint.fontMetricsInt.descent
        }
        // Save and restore keep the translation from affecting what is drawn after the span.
        canvas.save()
        // Only the start margin moves the image. The end margin is just extra width reserved in
        // getSize.
        canvas.translate(x + marginStart, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
