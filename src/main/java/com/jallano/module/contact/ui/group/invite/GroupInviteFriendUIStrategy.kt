/*
 * Adapts each friend row in the group invite list by passing the item, the current selection and
 * the existing members to FriendCompose, and sending row taps to the supplied callback.
 */
package com.jallano.module.contact.ui.group.invite

import androidx.compose.runtime.Composable
import com.jallano.api.model.FriendInfo
import com.jallano.lib.common.ui.contact.UIStrategy

class GroupInviteFriendUIStrategy(
    val selectedFriendList: List<FriendInfo>,
    val alreadyInGroupFriendList: List<FriendInfo>,
    val onClick: (FriendInfo) -> Unit,
) : UIStrategy<FriendInfo> {


    @Composable
    override fun Render(item: FriendInfo) {
        FriendCompose(
            item,
            selectedFriendList,
            alreadyInGroupFriendList,
        ) {
            onClick(item)
        }
    }

}
