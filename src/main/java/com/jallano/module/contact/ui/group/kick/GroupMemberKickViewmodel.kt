/*
 * Keeps the members picked for removal and performs the removal. clickMember toggles a member in
 * or out of the selection. kickMember sends every selected userId for groupId to ContactRepo, then
 * shows a success toast and closes the activity.
 */
package com.jallano.module.contact.ui.group.kick

import android.annotation.SuppressLint
import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import com.hjq.toast.Toaster
import com.jallano.api.model.GroupMemberInfo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.R
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.launch

@SuppressLint("StaticFieldLeak")
class GroupMemberKickViewmodel(val app: Application) : BaseBisViewModel(app) {
    var groupId = ""
    /**
     * A Compose state list, so composables that read it recompose on change; it is exposed
     * read-only.
     */
    private val _selectedMemberList = mutableStateListOf<GroupMemberInfo>()
    val selectedMemberList: List<GroupMemberInfo>
        get() = _selectedMemberList

    fun clickMember(member: GroupMemberInfo) {
        // Matching is by userId, so a different object with the same userId still deselects. For
        // example, two taps on the same member add it and then remove it.
        if (_selectedMemberList.any { it.userId == member.userId }) {
            _selectedMemberList.removeIf { it.userId == member.userId }
        } else {
            _selectedMemberList.add(member)
        }
    }

    fun kickMember() {
        getVMScope().launch {
            showLoading()
            val uidList = selectedMemberList.map { it.userId }
            ContactRepo.kickGroupMember(groupId, uidList)
            dismissLoading()
            Toaster.show(R.string.contact_group_member_kick_success)
            destroyActivity()
        }
    }

}
