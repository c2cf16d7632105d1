/*
 * Handles the "getGroupNotice" extension by passing the parent view and params to
 * ChatUtil.getGroupNotice; other IDs or a null parent view return false.
 */
package com.jallano.module.chat.util

import android.view.View
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension

class ChatUtilGroupNoticeExtension : ITUIExtension {
    override fun onRaiseExtension(extensionID: String?, parentView: View?, param: Map<String, Any>?): Boolean {
        if (extensionID == "getGroupNotice") {
            ChatUtil.getGroupNotice(parentView ?: return false, param)
            return true
        }
        return false
    }
}
