/*
 * Loads one group's info into Compose state, tracks whether the join dialog is open, and sends a
 * join request through ContactRepo. getGroupInfo records the groupId and source that joinGroup and
 * the refresh listener reuse, so it must run first. A join emits a refresh event that this same
 * view model collects, so the group info reloads after the request.
 */
package com.jallano.module.contact.ui.group.card

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.hjq.toast.Toaster
import com.jallano.api.model.GroupAddSource
import com.jallano.api.model.GroupInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class GroupCardViewModel(app: Application) : BaseBisViewModel(app) {
    private var groupId = ""
    /**
     * Search is the default source until getGroupInfo supplies one.
     */
    private var source = GroupAddSource.SEARCH.source
    private val _groupInfo = mutableStateOf<GroupInfo?>(null)
    val groupInfo: State<GroupInfo?> = _groupInfo

    private val _showJoinDialog = mutableStateOf(false)
    val showJoinDialog: State<Boolean> = _showJoinDialog

    /**
     * The listener is registered at construction, so it is active before any load or join.
     */
    init {
        registerEvents()
    }

    fun showJoinDialog() {
        _showJoinDialog.value = true
    }

    fun dismissJoinDialog() {
        _showJoinDialog.value = false
    }

    fun getGroupInfo(groupId: String, source: Int) {
        this.groupId = groupId
        this.source = source
        getVMScope().launch {
            // Each load replaces the state, so whichever launched load finishes last sets the
            // shown info.
            _groupInfo.value = ContactRepo.getGroupInfo(groupId)
        }
    }

    fun joinGroup(addWording: String) {
        getVMScope().launch {
            showLoading()
            ContactRepo.joinGroup(groupId, addWording, source)
            FlowBus.emit("Contact-refreshGroup", Unit)
            // The toast and dismissal run only after both the request and the emit return.
            Toaster.show("发送入群申请成功")
            dismissLoading()
        }
    }

    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // Reloads with the stored groupId and source on every refresh event, including the
                // one joinGroup sends.
                FlowBus.autoRemoveCollect<Unit>("Contact-refreshGroup").collectLatest {
                    getGroupInfo(groupId, source)
                }
            }
        }
    }
}
