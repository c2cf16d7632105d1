/*
 * Renders one cell of a lazy grid by casting the item at the index to VipPrivilege and passing it
 * to the activity's VipPrivilegeItem with a click handler bound to that index.
 */
package com.jallano.module.account.ui.vip

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.jallano.module.account.model.VipCenterInfo

class VipPrivilegeItemContent(
    private val items: List<Any?>,
    private val activity: VipCenterActivity,
    private val onClickPrivilege: (Int, List<VipCenterInfo.VipPrivilege>) -> Unit,
    private val privilegeList: List<VipCenterInfo.VipPrivilege>
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val privilege = items[index] as VipCenterInfo.VipPrivilege
        // A new VipPrivilegeClick is built on each call, and the callback receives privilegeList
        // rather than items, together with this index.
        activity.VipPrivilegeItem(privilege, VipPrivilegeClick(onClickPrivilege, index, privilegeList))
    }

}
