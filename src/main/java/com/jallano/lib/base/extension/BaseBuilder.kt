/*
 * Collects span objects and, when building, applies every one of them across the whole text of a
 * SpannableString. setClickSpan adds a clickable span, and subclasses may add others to mSpanList.
 */
package com.jallano.lib.base.extension

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View

abstract class BaseBuilder(private val text: String) {
    protected val mSpanList: MutableList<Any> = arrayListOf()

    fun setClickSpan(block: (View) -> Unit) {
        mSpanList.add(object : ClickableSpan() {
            override fun onClick(widget: View) {
                block(widget)
            }
        })
    }

    /**
     * Each span covers 0 to text.length with exclusive flags, so text inserted at either edge is
     * not covered.
     */
    internal open fun build(): SpannableString = SpannableString(text).also { spannable ->
        mSpanList.forEach { span ->
            spannable.setSpan(span, 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
