/*
 * Binds a privilege index and the full privilege list to a two-argument callback, giving a
 * no-argument handler that passes both on unchanged.
 */
package com.jallano.module.account.ui.vip

import com.jallano.module.account.model.VipCenterInfo

internal class VipPrivilegeClick(
    private val onClickPrivilege: (Int, List<VipCenterInfo.VipPrivilege>) -> Unit,
    private val index: Int,
    private val privilegeList: List<VipCenterInfo.VipPrivilege>
) : () -> Unit {

    override fun invoke() {
        onClickPrivilege(index, privilegeList)
    }

}
