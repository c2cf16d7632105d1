/*
 * Holds the Compose state for one dynamic's detail screen and routes its actions. On construction
 * it reads the current user's id from the account service, and getDynamicDetail later passes that
 * id to the loaded data's toDynamicInfo conversion. Loading and deleting run in the view-model
 * scope between showLoading and dismissLoading. A deletion broadcasts an event on FlowBus and then
 * closes the activity, and the dialog states only store what the screen passes in.
 */
package com.jallano.module.dynamic.ui.detail

import android.app.Application

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.therouter.TheRouter
import com.jallano.api.model.MediaInfo
import com.jallano.api.service.AccountService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.dynamic.model.DynamicInfo
import com.jallano.module.dynamic.repo.DynamicRepo

import kotlinx.coroutines.launch

class DynamicDetailViewModel(val app: Application) : BaseBisViewModel(app) {
    private val accountService by lazy { TheRouter.get(AccountService::class.java) }

    private val _selfId = mutableStateOf("")
    val selfId: State<String> = _selfId
    private val _dynamicInfo = mutableStateOf<DynamicInfo?>(null)
    val dynamicInfo: State<DynamicInfo?> = _dynamicInfo

    private val _moreDialogInfo = mutableStateOf<DynamicInfo?>(null)
    val moreDialogInfo: State<DynamicInfo?> = _moreDialogInfo
    private val _deleteDialogInfo = mutableStateOf("")
    val deleteDialogInfo: State<String> = _deleteDialogInfo

    /**
     * getUserInfo runs before any caller can reach getDynamicDetail, so selfId is set before
     * detail data is converted with it.
     */
    init {
        getUserInfo()
        registerEvents()
    }

    private fun getUserInfo() {
        // If the service lookup or the user is null, selfId keeps its initial value.
        val user = accountService?.getUser()
        if (null != user) {
            _selfId.value = user.userId
        }
    }

    fun updateMoreDialogInfo(dynamic: DynamicInfo?) {
        _moreDialogInfo.value = dynamic
    }

    fun updateDeleteDialogInfo(dynamicId: String) {
        _deleteDialogInfo.value = dynamicId
    }

    fun toReport(id: String) {
        TheRouter.build("account/userIdList")
            .withString("id", id)
            .withInt("type", 3)
            .navigation()
    }

    fun toMediaDetail(index: Int, mediaList: List<MediaInfo>) {
        TheRouter.build("common/mediaDetail")
            .withInt("index", index)
            .withObject("mediaList", mediaList)
            .navigation()
    }

    fun toUserDynamic(userId: String, userName: String) {
        TheRouter.build("dynamic/user")
            .withString("userId", userId)
            .withString("userName", userName)
            .navigation()
    }

    fun getDynamicDetail(id: String) {
        getVMScope().launch {
            showLoading()
            val data = DynamicRepo.getDynamicInfo(id)
            // selfId is read when the data arrives, not when the load starts.
            val info = data.toDynamicInfo(selfId.value)
            _dynamicInfo.value = info
            dismissLoading()
        }
    }

    fun deleteDynamic(id: String) {
        getVMScope().launch {
            showLoading()
            DynamicRepo.deleteDynamic(id)
            // The event is emitted before destroyActivity, so it goes out while this screen is
            // still open.
            FlowBus.emit("Dynamic-deleteDynamicSuccess", Unit)
            dismissLoading()
            destroyActivity()
        }
    }
}
