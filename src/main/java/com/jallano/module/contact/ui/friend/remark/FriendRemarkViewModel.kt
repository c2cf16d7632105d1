/*
 * Holds the remark text for one friend as Compose state and saves it through ContactRepo on an IO
 * coroutine. Callers set the user id and initial remark first. Saving then broadcasts a user
 * refresh event, hides the loading state and closes the activity.
 */
package com.jallano.module.contact.ui.friend.remark

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.repo.ContactRepo
import kotlinx.coroutines.launch

class FriendRemarkViewModel(application: Application) : BaseBisViewModel(application) {
    private var userId = ""

    private val _remark = mutableStateOf("")
    val remark: State<String> = _remark

    fun setUserRemark(nickName: String?) {
        // Caps the remark at 15 characters, so a 20-character name keeps only its first 15; a null
        // name becomes empty.
        _remark.value = nickName?.take(15) ?: ""
    }

    fun setWtId(userId: String) {
        this.userId = userId
    }

    fun saveChangeNickName() {
        getIOScope().launch {
            showLoading()
            ContactRepo.modifyFriendRemark(userId, remark.value)
            FlowBus.emit("Contact-refreshUser", Unit)
            dismissLoading()
            destroyActivity()
        }
    }
}
