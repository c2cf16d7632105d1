package com.jallano.lib.common.ui.imageEdit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RadioButton

/**
 * One colour of the image editor's pen, shown in that colour (android:buttonTint; aapt v1 can't give
 * an app attribute the id the committed R's image_color has).
 */
class IMGColorRadio(context: Context, attrs: AttributeSet? = null) : RadioButton(context, attrs) {
    /**
     * The tint list's default colour is the pen colour; a radio with no buttonTint gives white.
     */
    val color: Int
        get() = buttonTintList?.defaultColor ?: Color.WHITE
}
