package com.jallano.lib.common.ui.imageEdit

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RadioGroup

/** The image editor's pen colours; checkColor is the colour of the checked one. */
class IMGColorGroup(context: Context, attrs: AttributeSet? = null) : RadioGroup(context, attrs) {
    /**
     * With nothing checked the id is View.NO_ID, no child matches, and the pen falls back to
     * white.
     */
    val checkColor: Int
        get() = findViewById<IMGColorRadio>(checkedRadioButtonId)?.color ?: Color.WHITE
}
