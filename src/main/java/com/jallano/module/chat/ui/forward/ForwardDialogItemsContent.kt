/*
 * Draws one item of a lazy list by its index. It reads the element from the held list, treats it
 * as a ForwardTargetInfo and draws a square 44dp HeadImage for it. The fallback drawable is the
 * group or user default, chosen by isGroup.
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

class ForwardDialogItemsContent(
    private val items: List<Any?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int
    ) {
        val item = items[index]
        // Throws ClassCastException if the element is not a ForwardTargetInfo, so the list must
        // hold only those.
        item as ForwardTargetInfo
        HeadImage(
            modifier = Modifier
                .size(44.dp),
            url = item.avatar,
            round = false,
            group = item.isGroup,
            default = if (item.isGroup) {
                R.drawable.common_ic_default_group_avatar
            } else {
                R.drawable.common_ic_default_user_avatar
            }
        )
    }
}
