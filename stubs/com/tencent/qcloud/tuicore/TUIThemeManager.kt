// Stand-in for the chat UI kit's theme manager (com.tencent.qcloud.tuicore.TUIThemeManager), which
// is not served: the parts register their light, lively and serious theme styles; the kit shows the
// light one, so an attribute a screen's own theme lacks resolves in the registered light themes.
package com.tencent.qcloud.tuicore

import android.content.Context
import android.util.TypedValue
import java.util.concurrent.CopyOnWriteArrayList

object TUIThemeManager {
    private val lightThemes = CopyOnWriteArrayList<Int>()

    @JvmStatic
    fun addLightTheme(resId: Int) {
        if (resId !in lightThemes) lightThemes += resId
    }

    /**
     * Dropped in this stub, as a serious theme is; the kit keeps both to switch to.
     */
    @JvmStatic
    fun addLivelyTheme(resId: Int) {}

    @JvmStatic
    fun addSeriousTheme(resId: Int) {}

    /** The resource [attrId] names in [context]'s theme, else in a registered light theme; 0 if none. */
    @JvmStatic
    fun getAttrResId(context: Context, attrId: Int): Int {
        val value = TypedValue()
        if (context.theme.resolveAttribute(attrId, value, true) && value.resourceId != 0) return value.resourceId
        for (theme in lightThemes) {
            val a = context.obtainStyledAttributes(theme, intArrayOf(attrId))
            val id = a.getResourceId(0, 0)
            a.recycle()
            if (id != 0) return id
        }
        return 0
    }
}
