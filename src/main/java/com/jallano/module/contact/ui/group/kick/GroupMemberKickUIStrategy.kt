/*
 * Renders one group member row for a kick screen by delegating to MemberItem, passing along the
 * shared selected and no-permission lists held by this strategy.
 */
package com.jallano.module.contact.ui.group.kick

import androidx.compose.runtime.Composable
import com.jallano.api.model.GroupMemberInfo
import com.jallano.lib.common.ui.contact.UIStrategy

internal class GroupMemberKickUIStrategy(
    val selectedMemberList: List<GroupMemberInfo>,
    val noPermissionMemberList: List<GroupMemberInfo>,
    val onClick: (GroupMemberInfo) -> Unit
) : UIStrategy<GroupMemberInfo> {

    @Composable
    override fun Render(item: GroupMemberInfo) {
        // The lambda captures item, so the caller's onClick receives the member of the row that
        // was tapped.
        MemberItem(
            info = item,
            selectedMemberList = selectedMemberList,
            noPermissionMemberList = noPermissionMemberList,
            onClick = { onClick(item) }
        )
    }
}
