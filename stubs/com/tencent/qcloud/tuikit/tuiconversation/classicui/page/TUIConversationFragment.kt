// Stand-in for the chat UI kit's conversation list (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: a plain screen that says the list is empty.
package com.tencent.qcloud.tuikit.tuiconversation.classicui.page

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

class TUIConversationFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply {
            gravity = Gravity.CENTER
            text = "No conversations"
        }
}
