/*
 * Renders one FriendInfo search result with FriendCompose, passing the multi-select flag and both
 * selected lists through unchanged.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.runtime.Composable
import com.jallano.api.model.FriendInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo

/**
 * 搜索好友
 */
internal class SearchContactsUIStrategy(
    val multiSelect: Boolean = false,
    val selectedForwardList: List<ForwardTargetInfo>,
    val selectedFriendList: List<FriendInfo>,
    val onClick: (FriendInfo) -> Unit,
) : UIStrategy<FriendInfo> {

    @Composable
    override fun Render(item: FriendInfo) {
        // The wrapper lambda binds the current item, so the caller's onClick receives the
        // FriendInfo that this call rendered.
        FriendCompose(
            item,
            multiSelect,
            selectedForwardList,
            selectedFriendList,
            onClick = {
                onClick(item)
            }
        )
    }
}
