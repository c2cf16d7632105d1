package com.jallano.lib.base

import android.content.Context
import androidx.annotation.StringRes

/**
 * Reads a string resource in the context's current locale.
 */
fun getStr(ctx: Context, @StringRes id: Int): String {
    // An unknown id throws Resources.NotFoundException.
    return ctx.getString(id)
}
