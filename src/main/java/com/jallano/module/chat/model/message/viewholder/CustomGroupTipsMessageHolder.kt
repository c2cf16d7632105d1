/*
 * Binds a custom group tips message to a tips row that shows only its content text, with the row's
 * re-edit link always hidden.
 */
package com.jallano.module.chat.model.message.viewholder

import android.view.View
import android.widget.TextView

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.jallano.module.chat.model.message.CustomGroupTipsMessage

class CustomGroupTipsMessageHolder(itemView: View) : MessageBaseHolder<CustomGroupTipsMessage>(itemView) {
    private val tvReEdit: TextView = itemView.findViewById(R.id.re_edit)!!
    private val tvTips: TextView = itemView.findViewById(R.id.chat_tips_tv)!!

    override fun getVariableLayout(): Int {
        return R.layout.message_adapter_content_tips
    }

    override fun layoutViews(msg: CustomGroupTipsMessage?, position: Int) {
        super.layoutViews(msg, position)
        // The base class is bound before the null check, so a null message still gets base layout
        // but leaves the tips text as it was.
        if (msg == null) {
            return
        }
        // Hidden and detached on every bind, so no earlier visibility or click handler on this
        // view survives.
        tvReEdit.visibility = View.GONE
        tvReEdit.setOnClickListener(null)

        tvTips.text = msg.getContent()
    }
}
