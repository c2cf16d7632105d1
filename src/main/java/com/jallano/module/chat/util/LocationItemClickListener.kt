/*
 * Lets the user pick a map location and sends it into the current chat. A tap resolves the current
 * activity, requests coarse and fine location permission, and only when both are granted opens the
 * routed common/mapLocation screen for a result. The returned MapLocationInfo is tagged with a
 * businessID and passed to ChatUtil.sendLocationMessage with one target built from chatInfo.
 */
package com.jallano.module.chat.util

import android.os.Build
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultCallback
import com.hjq.permissions.XXPermissions
import com.tencent.qcloud.tuicore.TUICore
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.InputMoreItem
import com.therouter.TheRouter
import com.jallano.api.service.CommonService
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.MapLocationInfo

class LocationItemClickListener(item: InputMoreItem,private val chatInfo:ChatInfo) : InputMoreItem.OnActionClickListener() {
    override fun onClick() {
        TheRouter.get(CommonService::class.java)?.getCurrentActivity()?.let { context ->
            if (context is ComponentActivity) {
                XXPermissions.with(context)
                    .permission("android.permission.ACCESS_COARSE_LOCATION")
                    .permission("android.permission.ACCESS_FINE_LOCATION")
                    .request { _, allGranted ->
                        if (allGranted) {
                            val intent=TheRouter.build("common/mapLocation").createIntent(context)
                            // On API 34 and above the typed getParcelableExtra is used; older
                            // versions read a plain Parcelable and cast it, so an extra of another
                            // type yields null and nothing is sent.
                            TUICore.startActivityForResult(context,intent, ActivityResultCallback { result ->
                                val locationInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) result.data?.getParcelableExtra<MapLocationInfo?>(
                                    "locationInfo",
                                    MapLocationInfo::class.java
                                ) else result.data?.getParcelableExtra<Parcelable>("locationInfo") as? MapLocationInfo
                                locationInfo?.let {
                                    // businessID is set on the returned object in place before
                                    // sending.
                                    locationInfo.businessID = "location"
                                    ChatUtil.sendLocationMessage(locationInfo,
                                        listOf(ForwardTargetInfo(
                                            chatInfo.id,
                                            chatInfo.chatName?:"",
                                            chatInfo.faceUrl?:"",
                                            chatInfo.type == 2
                                        ))
                                    )
                                }
                            })
                        }
                    }
            }
        }
    }
}
