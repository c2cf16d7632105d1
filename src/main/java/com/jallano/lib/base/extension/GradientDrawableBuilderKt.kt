/*
 * Runs the configuration lambda on a new GradientDrawableBuilder and returns the drawable it
 * builds.
 */
@file:JvmName("GradientDrawableBuilderKt")

package com.jallano.lib.base.extension

import android.graphics.drawable.GradientDrawable

fun buildGradientDrawable(builder: GradientDrawableBuilder.() -> Unit): GradientDrawable {
    return GradientDrawableBuilder().apply(builder).build()
}
