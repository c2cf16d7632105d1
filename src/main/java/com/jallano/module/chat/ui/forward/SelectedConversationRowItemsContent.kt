/*
 * Draws one selected target in a lazy row by its index. It shows a 44dp HeadImage for the
 * ForwardTargetInfo at that position and picks the group or user default drawable from isGroup. It
 * does not pass round, so HeadImage's own default applies.
 */
package com.jallano.module.chat.ui.forward

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage

class SelectedConversationRowItemsContent(
    private val items: List<Any?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Throws ClassCastException when the element is not a ForwardTargetInfo.
        item as ForwardTargetInfo
        HeadImage(
            modifier = with(scope) {
                Modifier
                    .size(44.dp)
                    .animateItem()
            },
            url = item.avatar,
            group = item.isGroup,
            default = if (item.isGroup) {
                R.drawable.common_ic_default_group_avatar
            } else {
                R.drawable.common_ic_default_user_avatar
            }
        )
    }
}
