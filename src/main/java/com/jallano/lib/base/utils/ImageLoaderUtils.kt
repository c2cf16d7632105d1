/*
 * Decides whether an image load may proceed for a Context: it returns false only when the context
 * is, or directly wraps, an Activity that is finishing or destroyed.
 */
package com.jallano.lib.base.utils

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ImageLoaderUtils {

    @JvmStatic
    fun assertValidRequest(context: Context?): Boolean {
        if (context is Activity) {
            return !isDestroy(context)
        } else if (context is ContextWrapper) {
            val baseContext = context.baseContext
            if (baseContext is Activity) {
                val activity : Activity = baseContext
                return !isDestroy(activity)
            }
        }
        return true
    }

    private fun isDestroy(activity: Activity?): Boolean {
        activity ?: return true
        return activity.isFinishing || activity.isDestroyed
    }
}
