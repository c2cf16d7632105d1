/*
 * Extension helpers that adjust a Dialog's window: transparent background, blur flag, dim amount,
 * gravity, and width or height either in pixels or as a fraction of the screen. Every helper does
 * nothing when the dialog has no window.
 */
package com.jallano.lib.base.extension

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.WindowManager

fun Dialog.transparentBackground() {
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}

fun Dialog.setFlags() {
    // The flag is passed as both value and mask, so only blur-behind is turned on.
    window?.setFlags(
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
        WindowManager.LayoutParams.FLAG_BLUR_BEHIND
    )
}

fun Dialog.dimAmount(dimAmount: Float) {
    // The attributes are assigned back so the window applies the changed layout params; editing
    // the object alone does not update it.
    window?.attributes?.let {
        it.dimAmount = dimAmount
        window?.attributes = it
    }
}

fun Dialog.width(width: Int) {
    window?.attributes?.let {
        it.width = width
        window?.attributes = it
    }
}

fun Dialog.gravity(gravity: Int) {
    window?.attributes?.let {
        it.gravity = gravity
        window?.attributes = it
    }
}

fun Dialog.widthScale(widthScale: Float) {
    window?.attributes?.let {
        // Truncates toward zero: a screenWidth of 1080 with a scale of 0.8 gives 864.
        it.width = (screenWidth * widthScale).toInt()
        window?.attributes = it
    }
}


fun Dialog.height(height: Int) {
    window?.attributes?.let {
        it.height = height
        window?.attributes = it
    }
}

fun Dialog.heightScale(heightScale: Float) {
    window?.attributes?.let {
        it.height = (screenHeight * heightScale).toInt()
        window?.attributes = it
    }
}
