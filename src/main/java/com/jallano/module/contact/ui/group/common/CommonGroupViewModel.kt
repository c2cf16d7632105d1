/*
 * Loads the groups shared with one user into a list that Compose can observe, and opens a chat for
 * a chosen group. getCommonGroupList fills the list and puts its count in the title, while
 * toGroupChat passes the group to the chat service.
 */
package com.jallano.module.contact.ui.group.common

import android.app.Application
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.therouter.TheRouter
import com.jallano.api.model.GroupInfo
import com.jallano.api.service.ChatService
import com.jallano.lib.base.BaseApp
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.R
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.launch

class CommonGroupViewModel(app : Application) : BaseBisViewModel(app) {

    /**
     * Looked up through TheRouter on first use; if the lookup gives null, toGroupChat does
     * nothing.
     */
    private val chatService by lazy { TheRouter.get(ChatService::class.java) }

    private var _commonGroupList: SnapshotStateList<GroupInfo> = mutableStateListOf()
    val commonGroupList: List<GroupInfo>
        get() = _commonGroupList

    fun getCommonGroupList(userId : String){
        getVMScope().launch {
            showLoading()
            val resp = ContactRepo.getCommonGroupList(userId)
            val commonGroupList = resp.map { it.toGroupInfo() }
            // Clearing before addAll makes each reload replace the list instead of appending to
            // it.
            _commonGroupList.clear()
            _commonGroupList.addAll(commonGroupList)
            // The count goes in as a format argument, so three groups give "（3）".
            setTitleStr(BaseApp.baseApp.getString(R.string.contact_common_group, "（${commonGroupList.size}）"))
            dismissLoading()
        }

    }

    fun toGroupChat(group : GroupInfo){
        chatService?.startChatActivity(group.id, false, group.displayName)
    }

}
