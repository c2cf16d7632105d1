/*
 * Collects text and image pieces in the order they are added, then joins each piece's own build()
 * result into one SpannableStringBuilder. setText, appendLine and setImage only queue builders,
 * and nothing is rendered until build runs.
 */
package com.jallano.lib.base.extension

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.annotation.DrawableRes

class RichTextBuilder {

    private val builderList = mutableListOf<BaseBuilder>()

    fun setText(text: String?, block: (TextBuilder.() -> Unit)? = null) {
        // A null text is skipped silently, so nothing is queued for it.
        if (text == null) {
            return
        }
        if (block == null) {
            builderList.add(TextBuilder(text))
        } else {
            builderList.add(TextBuilder(text).apply(block))
        }
    }

    fun appendLine(){
        builderList.add(TextBuilder("\n"))
    }

    fun setImage(context: Context, @DrawableRes drawableRes: Int, block: (ImageBuilder.() -> Unit)? = null) {
        if (block == null) {
            builderList.add(ImageBuilder(context, drawableRes))
        } else {
            builderList.add(ImageBuilder(context, drawableRes).apply(block))
        }
    }

    /**
     * Internal, so code outside the module gets the result through buildRichText.
     */
    internal fun build():SpannableStringBuilder{
        val builder = SpannableStringBuilder()
        builderList.forEach {
            builder.append(it.build())
        }
        return builder
    }

}
