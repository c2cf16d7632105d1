/*
 * Styles one text piece for RichTextBuilder by adding Android spans to mSpanList, which it
 * inherits from BaseBuilder.
 */
package com.jallano.lib.base.extension

import android.text.style.AbsoluteSizeSpan
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan

class TextBuilder(text: String) : BaseBuilder(text) {

    /**
     * Each setter adds a span instead of storing the value, so reading a property always gives 0.
     * Setting a property twice adds two spans.
     */
    var textColor: Int = 0
        set(value) {
            mSpanList.add(ForegroundColorSpan(value))
        }

    var backgroundColor: Int = 0
        set(value) {
            mSpanList.add(BackgroundColorSpan(value))
        }

    var textStyle: Int = 0
        set(value) {
            mSpanList.add(StyleSpan(value))
        }

    var textSize: Int = 0
        set(value) {
            // false means the size is in pixels, not dip.
            mSpanList.add(AbsoluteSizeSpan(value, false))
        }

    fun setStrikeThroughSpan() {
        mSpanList.add(StrikethroughSpan())
    }

    fun setUnderlineSpan(){
        mSpanList.add(UnderlineSpan())
    }

}
