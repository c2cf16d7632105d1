/*
 * Renders one GroupInfo search result with GroupItem, passing multiSelect and selectedList through
 * unchanged.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.runtime.Composable
import com.jallano.api.model.GroupInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo

/**
 * 搜索群聊
 */
internal class SearchGroupsUIStrategy(
    val multiSelect: Boolean = false,
    val selectedList: List<ForwardTargetInfo>,
    val onClick: (GroupInfo) -> Unit,
) : UIStrategy<GroupInfo> {

    @Composable
    override fun Render(item: GroupInfo) {
        // onClick is wrapped so the caller receives the GroupInfo that this call rendered.
        GroupItem(
            item,
            multiSelect,
            selectedList,
            onClick = {
                onClick(item)
            }
        )
    }
}
