/*
 * Shows or hides the soft keyboard for a view, returning early on a null view and swallowing any
 * exception.
 */
package com.jallano.lib.base.extension

import android.os.Build
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

fun View?.showKeyboard() {
    if (this == null) {
        return
    }
    try {
        // From API 30 the view's own insets controller is used, which is null while detached;
        // older versions build a compat controller from the activity window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsetsController?.show(WindowInsetsCompat.Type.ime())
        } else {
            context.activityWindow?.let {
                WindowInsetsControllerCompat(it, this).show(WindowInsetsCompat.Type.ime())
            }
        }
    } catch (ignored: Exception) {
    }
}

fun View?.hideKeyboard() {
    if (this == null) {
        return
    }
    try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowInsetsController?.hide(WindowInsetsCompat.Type.ime())
        } else {
            context.activityWindow?.let {
                WindowInsetsControllerCompat(it, this).hide(WindowInsetsCompat.Type.ime())
            }
        }
    } catch (ignored: Exception) {
    }
}
