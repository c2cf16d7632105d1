// Stand-in for the chat UI kit's time helpers (com.tencent.qcloud.tuicore.util.DateTimeUtil): a
// length in seconds as the kit shows it, "mm:ss" ("h:mm:ss" from an hour).
package com.tencent.qcloud.tuicore.util

import java.util.Locale

object DateTimeUtil {
    @JvmStatic
    fun formatSecondsTo00(seconds: Int): String {
        val (h, m, s) = Triple(seconds / 3600, seconds / 60 % 60, seconds % 60)
        return if (h > 0) String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) else String.format(Locale.ROOT, "%02d:%02d", m, s)
    }
}
