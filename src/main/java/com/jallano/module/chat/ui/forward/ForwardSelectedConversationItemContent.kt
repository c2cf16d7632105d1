/*
 * Draws the avatar at the given index of items as a 44 dp HeadImage inside a lazy list, with a
 * group tag and group placeholder for group targets.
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

class ForwardSelectedConversationItemContent(
    private val items: List<ForwardTargetInfo>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val it: ForwardTargetInfo = (items[index])
        // animateItem is an extension on LazyItemScope, so the modifier has to be built inside
        // with(scope).
        HeadImage(it.avatar, false, with(scope) {
                Modifier
                        .size(44.dp)
                        .animateItem()
        }, showGroupTag = it.isGroup, placeholderRes = (if (it.isGroup) {
            R.drawable.common_ic_default_group_avatar
        } else {
            R.drawable.common_ic_default_user_avatar
        } ))
    }
}
