/*
 * Adapts group members to the shared UIStrategy so a generic list can draw each one with
 * MemberItem. It passes along the selection mode and the selected and no-permission lists.
 */
package com.jallano.module.contact.ui.group

import androidx.compose.runtime.Composable
import com.jallano.api.model.GroupMemberInfo
import com.jallano.lib.common.ui.contact.UIStrategy

internal class GroupMemberUIStrategy(
    val multiSelect: Boolean,
    val selectedMemberList: List<GroupMemberInfo>,
    val noPermissionMemberList: List<GroupMemberInfo>,
    val onClick: (GroupMemberInfo) -> Unit
) : UIStrategy<GroupMemberInfo> {

    @Composable
    override fun Render(item: GroupMemberInfo) {
        // The click lambda captures this item, so onClick receives the member drawn here.
        MemberItem(item, multiSelect, selectedMemberList, noPermissionMemberList) { onClick(item) }
    }
}
