package com.jallano.module.chat.ui.forward

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.ui.HeadImage

/**
 * Draws one 44dp avatar per forward target, choosing the group or user placeholder by isGroup.
 */
class ForwardDialogItemContent(
    private val items: List<ForwardTargetInfo>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val it: ForwardTargetInfo = (items[index])
        // The placeholder follows isGroup, so a wrong flag shows the other kind of default avatar.
        HeadImage(it.avatar, false,
                Modifier
                        .size(44.dp), showGroupTag = it.isGroup, placeholderRes = (if (it.isGroup) {
            R.drawable.common_ic_default_group_avatar
        } else {
            R.drawable.common_ic_default_user_avatar
        } ))
    }
}
