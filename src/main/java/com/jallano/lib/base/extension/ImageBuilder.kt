/*
 * Builds a SpannableString that shows a drawable resource. Each setting adds a span to the
 * inherited mSpanList, and build() adds the image span before handing off to BaseBuilder.build().
 */
package com.jallano.lib.base.extension

import android.content.Context
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

import androidx.annotation.DrawableRes
import androidx.annotation.IntDef
import androidx.core.content.ContextCompat

import kotlin.annotation.AnnotationRetention

class ImageBuilder(private val context: Context, @DrawableRes private val drawableRes: Int) : BaseBuilder("image") {

    /**
     * Lint limits alignmentType to the three companion constants.
     */
    @IntDef(ALIGN_BOTTOM, ALIGN_BASELINE, ALIGN_CENTER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class AlignmentType

    var marginStart: Int = 0
    var marginEnd: Int = 0
    @AlignmentType
    var alignmentType: Int = ALIGN_BASELINE

    fun setCalculateSize(size: Int, dip: Boolean = true) {
        // When dip is true, size is read as dp rather than pixels.
        mSpanList.add(AbsoluteSizeSpan(size, dip))
    }

    override fun build(): SpannableString {
        // This throws if the resource cannot be loaded. The bounds use the drawable's intrinsic
        // size, so it is not scaled.
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        // The image span is added last, after any size spans.
        mSpanList.add(MarginImageSpan(drawable, marginStart, marginEnd, alignmentType))
        return super.build()
    }

    companion object {

        const val ALIGN_BOTTOM = 0
        const val ALIGN_BASELINE = 1
        const val ALIGN_CENTER = 2
    }
}
