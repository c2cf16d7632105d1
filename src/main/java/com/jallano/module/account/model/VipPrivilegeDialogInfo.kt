/*
 * Pairs an index with privileges reused from VipCenterInfo; nothing here checks the index's range.
 */
package com.jallano.module.account.model

data class VipPrivilegeDialogInfo(
    val index: Int,
    val privilegeList: List<VipCenterInfo.VipPrivilege>
)
