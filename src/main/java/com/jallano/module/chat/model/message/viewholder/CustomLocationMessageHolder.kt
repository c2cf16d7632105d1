/*
 * Renders a location message as a rounded static map image with a title and detail below it. The
 * image is fetched from a static map service whose URL is built from the message's coordinates. In
 * multi-select mode taps are handed to the list's click listener. Otherwise a tap asks for
 * location permissions and routes to a map navigation screen, and a long press goes to the
 * long-click listener.
 */
package com.jallano.module.chat.model.message.viewholder

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.hjq.permissions.XXPermissions
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.therouter.TheRouter
import com.jallano.lib.base.BaseApp
import com.jallano.lib.base.extension.getPxf
import com.jallano.lib.common.datamodel.MapLocationInfo
import com.jallano.lib.common.utils.CustomCornersRoundedTransformation
import com.jallano.module.chat.R
import com.jallano.module.chat.model.message.CustomLocationMessage

class CustomLocationMessageHolder(itemView: View) : MessageContentHolder<CustomLocationMessage>(itemView) {
    private val clContainer: ConstraintLayout = itemView.findViewById(R.id.cl_map_container)!!
    private val ivMap: ImageView = itemView.findViewById(R.id.iv_map)!!
    private val title: TextView = itemView.findViewById(R.id.tv_title)!!
    private val desc: TextView = itemView.findViewById(R.id.tv_desc)!!

    override fun getVariableLayout(): Int {
        return R.layout.chat_message_adapter_content_location
    }

    override fun layoutVariableViews(msg: CustomLocationMessage, position: Int) {
        // The bubble background is removed and its padding zeroed so the map card fills the bubble
        // itself.
        setMessageBubbleBackground(null)
        setMessageBubbleZeroPadding()
        title.text = msg.getTitle()
        desc.text = msg.getDetail()

        // Glide uses the application context rather than the item's, with a 12 dp corner
        // transformation applied to the map.
        val options = RequestOptions().transform(CustomCornersRoundedTransformation(12.dp.getPxf(), true, true, false, false))
        Glide.with(BaseApp.baseApp)
            .load(
                getMapUrl(msg)
            ).apply(options)
            .into(ivMap)

        // Both the row and the map card forward taps here, so the navigation handler below is not
        // set in this mode.
        if (isMultiSelectMode) {
            itemView.setOnClickListener {
                onItemClickListener?.onMessageClick(it, msg)
            }
            clContainer.setOnClickListener {
                onItemClickListener?.onMessageClick(it, msg)
            }
        } else {
            clContainer.setOnClickListener {
                // A message with no location info makes the tap do nothing.
                msg.getLocationInfo()?.let {
                    startNaviActivity(clContainer.context, it)
                }
            }
            clContainer.setOnLongClickListener {
                onItemClickListener?.onMessageLongClick(it, msg)
                // Returning true consumes the long press so no click follows it.
                return@setOnLongClickListener true
            }
        }
    }

    private fun getMapUrl(msg: CustomLocationMessage): String {
        // Longitude comes before latitude in both the centre and the marker coordinates; zoom 16,
        // size 270*120 and scale 2 are the same for every message.
        val url = "https://restapi.amap.com/v3/staticmap?location=${msg.getLng()},${msg.getLat()}&zoom=16&" +
                "size=270*120&scale=2&markers=mid,0x0000FF,A:${msg.getLng()},${msg.getLat()}"
        Log.d("LocationMessageHolder", "getMapUrl: $url")
        // The key parameter is appended after the log call, so the logged URL does not contain it.
        return "$url&key=YOUR_AMAP_KEY"
    }

    private fun startNaviActivity(context: Context, locationInfo: MapLocationInfo) {
        // Coarse and fine location are requested together, and navigation starts only if all are
        // granted; a denial ends silently.
        XXPermissions.with(context)
            .permission("android.permission.ACCESS_COARSE_LOCATION")
            .permission("android.permission.ACCESS_FINE_LOCATION")
            .request { _, allGranted ->
                if (allGranted) {
                    // The whole MapLocationInfo is passed as an object under "locationInfo" for
                    // the target route to read.
                    TheRouter.build("common/mapNavigation")
                        .withObject("locationInfo", locationInfo)
                        .navigation()
                }
            }
    }
}
