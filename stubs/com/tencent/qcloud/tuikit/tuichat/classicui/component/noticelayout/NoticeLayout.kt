// Stand-in for the chat UI kit's notice bar (com.tencent.qcloud.tuikit.tuichat.classicui), which is
// not served: a hidden bar with a text and a link text; alwaysShow shows it, a tap on it goes to
// its listener.
package com.tencent.qcloud.tuikit.tuichat.classicui.component.noticelayout

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

class NoticeLayout(context: Context) : LinearLayout(context) {
    val content = TextView(context)
    val contentExtra = TextView(context)

    init {
        visibility = View.GONE
        addView(content, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(contentExtra)
    }

    fun alwaysShow(show: Boolean) {
        visibility = if (show) View.VISIBLE else View.GONE
    }

    fun setOnNoticeClickListener(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
