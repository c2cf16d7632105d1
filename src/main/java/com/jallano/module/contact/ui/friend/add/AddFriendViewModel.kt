/*
 * Backs the add-friend screen: it exposes the current account's user as Compose state and opens
 * the contact search and QR scan screens through TheRouter paths. userInfo stays null until
 * getUser finishes.
 */
package com.jallano.module.contact.ui.friend.add

import android.app.Application
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.api.service.AccountService
import com.jallano.lib.common.vm.BaseBisViewModel
import kotlinx.coroutines.launch

class AddFriendViewModel(app: Application) : BaseBisViewModel(app) {

    private val accountService by lazy {
        TheRouter.get(AccountService::class.java)
    }

    private val _userInfo = mutableStateOf<UserInfo?>(null)

    val userInfo: State<UserInfo?> = _userInfo

    fun getUser() {
        getVMScope().launch {
            // If no AccountService is registered, the safe call stores null.
            _userInfo.value = accountService?.getUser()
        }
    }

    fun toSearchUser() {
        TheRouter.build("contact/search").navigation()
    }

    fun toScan() {
        TheRouter.build("common/qrcodeScan").navigation()
    }
}
