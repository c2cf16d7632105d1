/*
 * Fetches a group's notice from ContactService on the calling coroutine context, then switches to
 * the main thread to show it. A NoticeLayout is handed to ChatUtil.setGroupNotice, a TextView gets
 * the text directly, and any other view type is ignored.
 */
package com.jallano.module.chat.util

import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import com.tencent.qcloud.tuikit.tuichat.classicui.component.noticelayout.NoticeLayout
import com.jallano.api.service.ContactService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadGroupNotice(
    contactService: ContactService,
    groupId: String,
    parentView: View,
    param: Map<String, Any>,
    canManageGroup: Boolean
) {
    val notice = contactService.getGroupNotice(groupId)
    withContext(Dispatchers.Main) {
        if (parentView is NoticeLayout) {
            // param["context"] must be a Fragment with an attached context that also implements
            // ActivityResultCaller; if any check fails, nothing is shown.
            val fragment = param["context"] as? Fragment ?: return@withContext
            val context = fragment.context ?: return@withContext
            val caller = param["context"] as? ActivityResultCaller ?: return@withContext
            ChatUtil.setGroupNotice(groupId, canManageGroup, notice, parentView, context, caller)
        }else if (parentView is TextView){
            parentView.text=if (notice.isBlank()) "暂无群公告" else notice
        }
    }
}
