/*
 * Entry point that runs the DSL block on a new RichTextBuilder and returns its built text.
 */
@file:JvmName("RichTextBuilderKt")

package com.jallano.lib.base.extension

import android.text.SpannableStringBuilder

fun buildRichText(block: RichTextBuilder.() -> Unit): SpannableStringBuilder {
    return RichTextBuilder().apply(block).build()
}
