/*
 * Handles a tap on an input-panel item by finding the current activity through the routed
 * CommonService and, only if it is a FragmentActivity, launching sendAlbumMedia for this chat in
 * ChatUtil.scope.
 */
package com.jallano.module.chat.util

import androidx.fragment.app.FragmentActivity
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.therouter.TheRouter
import com.jallano.api.service.CommonService
import kotlinx.coroutines.launch

class AlbumItemClickListener(item: InputMoreItem,private val chatInfo:ChatInfo) : InputMoreItem.OnActionClickListener() {
    override fun onClick() {
        TheRouter.get(CommonService::class.java)?.getCurrentActivity()?.let {
            if (it is FragmentActivity){
                ChatUtil.scope.launch {
                    sendAlbumMedia(it,chatInfo)
                }
            }
        }
    }
}
