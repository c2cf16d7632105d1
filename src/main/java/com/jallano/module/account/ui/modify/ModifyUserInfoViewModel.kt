/*
 * Holds the editable profile state for the account-modify screens as Compose state and turns each
 * edit into a request to AccountRepo. Each edit method other than the QR-code reset shows loading,
 * sends a ModifyUserInfoReq carrying only the changed field, stores the returned user through
 * AccountUtil and emits "Account-refreshUserInfo" on FlowBus. The view model also listens for that
 * event from init and reloads userInfo from AccountUtil, so any emit of it refreshes the state it
 * exposes. Nickname and bio edits are held in their own state until the matching modify call sends
 * them.
 */
package com.jallano.module.account.ui.modify

import android.app.Application
import android.net.Uri

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.therouter.TheRouter
import com.jallano.api.model.UserInfo
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.repo.FileRepo
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.account.repo.AccountRepo
import com.jallano.module.account.repo.req.ModifyUserInfoReq
import com.jallano.module.account.utils.AccountUtil

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ModifyUserInfoViewModel(app: Application) : BaseBisViewModel(app) {

    /**
     * Seeded from AccountUtil.user at construction; later changes arrive only through the refresh
     * event collected in registerEvents.
     */
    private val _userInfo = mutableStateOf(AccountUtil.user)
    val userInfo: State<UserInfo> = _userInfo

    /**
     * The draft nickname starts as the current one and is sent only when modifyNickname runs; the
     * refresh event does not reset it.
     */
    private val _newNickname = mutableStateOf(userInfo.value.nickname)
    val newNickname: State<String> = _newNickname

    private val _newBio = mutableStateOf(userInfo.value.bio)
    val newBio: State<String> = _newBio

    private val _showAvatarDialog = mutableStateOf(false)
    var showAvatarDialog: State<Boolean> = _showAvatarDialog

    private val _showGenderDialog = mutableStateOf(false)
    var showGenderDialog: State<Boolean> = _showGenderDialog

    private val _showBirthdayDialog = mutableStateOf(false)
    var showBirthdayDialog: State<Boolean> = _showBirthdayDialog

    init {
        // Starts collecting the refresh event as soon as the view model exists, so emits from any
        // caller update userInfo.
        registerEvents()
    }

    fun updateNewNickname(newNickname: String) {
        this._newNickname.value = newNickname
    }

    fun updateNewBio(newBio: String) {
        this._newBio.value = newBio
    }

    fun hideAvatarDialog() {
        this._showAvatarDialog.value = false
    }

    fun showAvatarDialog() {
        this._showAvatarDialog.value = true
    }

    fun hideGenderDialog() {
        this._showGenderDialog.value = false
    }

    fun showGenderDialog() {
        this._showGenderDialog.value = true
    }

    fun hideBirthDayDialog() {
        this._showBirthdayDialog.value = false
    }

    fun showBirthDayDialog() {
        this._showBirthdayDialog.value = true
    }

    //-------------------- 跳转修改页面 ---------------------------------------
    fun toModifyNickname() {
        TheRouter.build("account/modifyUserName").navigation()
    }

    fun toModifyBio() {
        TheRouter.build("account/modifyUserBio").navigation()
    }

    fun toMineQrcode() {
        TheRouter.build("account/qrcode").navigation()
    }

    //-------------------- 修改用户信息 ---------------------------------------
    fun modifyAvatar(avatar: Uri?) {
        // A null Uri means no image was picked, so the method returns without showing loading.
        if (avatar == null) {
            return
        }
        getVMScope().launch {
            showLoading()
            // The image is uploaded first, and its URL becomes the avatar field; if the upload
            // returns no URL, an empty string is sent.
            val info = FileRepo.uploadImage(FileUtil.getPathFromUri(avatar))
            modifyUserInfo(ModifyUserInfoReq(avatar = info.url ?: ""))
            dismissLoading()
        }
    }

    fun modifyNickname() {
        val tmpNickname = newNickname.value
        // Blank input, such as "" or "  ", sends no request and leaves the screen open.
        if (tmpNickname.isBlank()) {
            return
        }
        getVMScope().launch {
            showLoading()
            modifyUserInfo(ModifyUserInfoReq(nickname = tmpNickname))
            dismissLoading()
            // The screen closes only after the save and the refresh event have finished.
            destroyActivity()
        }
    }

    fun modifyGender(gender: Int) {
        getVMScope().launch {
            showLoading()
            modifyUserInfo(ModifyUserInfoReq(gender = gender))
            dismissLoading()
        }
    }

    fun modifyBirthday(birthday: String) {
        getVMScope().launch {
            showLoading()
            modifyUserInfo(ModifyUserInfoReq(birthday = birthday))
            dismissLoading()
        }
    }

    fun modifyBio() {
        val bio = newBio.value
        if (bio.isBlank()) {
            return
        }
        getVMScope().launch {
            showLoading()
            modifyUserInfo(ModifyUserInfoReq(bio = bio))
            dismissLoading()
            destroyActivity()
        }
    }

    fun resetQrcode() {
        getVMScope().launch {
            showLoading()
            val resp = AccountRepo.resetQrcode()
            // Only the qrcode field changes locally, and a null code is stored as an empty string;
            // the same refresh event as the other edits follows.
            AccountUtil.saveUser(AccountUtil.user.copy(qrcode = resp.qrCode ?: ""))
            FlowBus.emit("Account-refreshUserInfo", Unit)
            dismissLoading()
        }
    }

    /**
     * Shared by every modify method: the server response replaces the stored user, and the event
     * makes the collector in registerEvents reload userInfo.
     */
    private suspend fun modifyUserInfo(req: ModifyUserInfoReq) {
        val resp = AccountRepo.modifyUserInfo(req)
        AccountUtil.saveUser(resp.toUserInfo())
        FlowBus.emit("Account-refreshUserInfo", Unit)
    }

    override fun registerEvents() {
        getVMScope().launch {
            launch {
                // collectLatest cancels a running block when a newer event arrives; the block only
                // copies AccountUtil.user into state.
                FlowBus.autoRemoveCollect<Unit>("Account-refreshUserInfo").collectLatest {
                    _userInfo.value = AccountUtil.user
                }
            }
        }
    }
}
