/*
 * Lets the user pick collected items from the routed account/collectForwardSelect screen and sends
 * them into the current chat. A tap resolves the current activity, starts that screen for a
 * result, reads back the collectList parcelable list, and passes it to ChatUtil.sendCollect with
 * one target built from chatInfo.
 */
package com.jallano.module.chat.util

import android.os.Build
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.FragmentActivity
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.therouter.TheRouter
import com.jallano.api.service.CommonService
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo

class CollectItemClickListener(item: InputMoreItem,private val chatInfo:ChatInfo) : InputMoreItem.OnActionClickListener() {
    override fun onClick() {
        TheRouter.get(CommonService::class.java)?.getCurrentActivity()?.let {
            if (it is FragmentActivity){
                val intent=TheRouter.build("account/collectForwardSelect").createIntent(it)
                // The typed getParcelableArrayListExtra overload is used only on API 34 and above.
                // Nothing is sent when the result has no collectList extra.
                TUICore.startActivityForResult(it,intent, ActivityResultCallback { result ->
                    val collectList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) result.data?.getParcelableArrayListExtra(
                        "collectList",
                        CollectInfo::class.java
                    ) else result.data?.getParcelableArrayListExtra<CollectInfo>("collectList")
                    collectList?.let {
                        // Missing name or avatar become empty strings, and the last flag is true
                        // only when chatInfo.type equals 2.
                        val t= listOf(ForwardTargetInfo(
                            chatInfo.id,
                            chatInfo.chatName?:"",
                            chatInfo.faceUrl?:"",
                            chatInfo.type == 2
                        ))
                        ChatUtil.sendCollect(it,"",t)
                    }
                })
            }
        }
    }
}
