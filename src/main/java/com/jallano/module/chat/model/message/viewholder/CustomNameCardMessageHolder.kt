/*
 * Renders a name card message through a Compose item inside a borderless bubble. In multi-select
 * mode a tap on the card goes to the list's click listener. Otherwise a tap opens the friend info
 * route for the card's user, tagged with the business-card add source, and a long press goes to
 * the long-click listener.
 */
package com.jallano.module.chat.model.message.viewholder

import android.view.View

import androidx.compose.ui.platform.ComposeView
import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.therouter.TheRouter
import com.jallano.api.model.UserAddSource
import com.jallano.module.chat.R
import com.jallano.module.chat.compose.NameCardMessageItem
import com.jallano.module.chat.model.message.CustomNameCardMessage

class CustomNameCardMessageHolder(itemView: View) : MessageContentHolder<CustomNameCardMessage>(itemView) {
    private val clContainer: ConstraintLayout = itemView.findViewById(R.id.cl_container)!!
    private val composeView: ComposeView = itemView.findViewById(R.id.compose_view)!!

    override fun getVariableLayout(): Int {
        return R.layout.chat_message_adapter_content_name_card
    }

    override fun layoutVariableViews(msg: CustomNameCardMessage, position: Int) {
        setMessageBubbleBackground(null)
        setMessageBubbleZeroPadding()
        // The flag is true when the card is shown in forward mode or reply detail mode, and it is
        // recomputed on each bind.
        composeView.setContent {
            NameCardMessageItem(msg, isForwardMode || isReplyDetailMode)
        }
        if (isMultiSelectMode) {
            clContainer.setOnClickListener {
                onItemClickListener.onMessageClick(it, msg)
            }
        } else {
            clContainer.setOnClickListener {
                // The user id comes from the card, not the sender, and "from" carries the
                // BUSINESS_CARD source value.
                TheRouter.build("contact/friendInfo")
                    .withString("userId", msg.getNameCardUserId())
                    .withInt("from", UserAddSource.BUSINESS_CARD.source).navigation()
            }
            clContainer.setOnLongClickListener {
                onItemClickListener?.onMessageLongClick(it, msg)
                // Returning true consumes the long press so the click route is not also opened.
                return@setOnLongClickListener true
            }
        }
    }
}
