/*
 * Draws one forward-dialog row's avatar by reading the indexed item as a ForwardTargetInfo and
 * showing a 44dp HeadImage, with the group tag and placeholder chosen by its group flag.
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

class ForwardDialogItemContent(private val items: List<Any?>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // A null or non-ForwardTargetInfo item makes this cast throw.
        val info = item as ForwardTargetInfo
        val avatar = info.avatar
        val isGroup = info.isGroup
        // Groups get the group placeholder, and everyone else gets the user one.
        val placeholderRes =
            if (info.isGroup) R.drawable.common_ic_default_group_avatar else R.drawable.common_ic_default_user_avatar
        HeadImage(
            avatar,
            false,
            Modifier.size(44.dp),
            showGroupTag = isGroup,
            placeholderRes = placeholderRes,
        )
    }
}
