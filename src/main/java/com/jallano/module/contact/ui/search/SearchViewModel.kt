/*
 * Keeps the Compose state for a contact search screen: the search key, the list of results and the
 * add-friend dialog. A search looks up one ID through ContactRepo and fills the list with at most
 * one result. Adding a friend or joining a group emits a bus event. The collectors started in
 * registerEvents receive that event and search again with the current key, so the shown result
 * updates. Opening a card passes the item id and an add-source code to the router.
 */
package com.jallano.module.contact.ui.search

import android.app.Application
import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.hjq.toast.Toaster
import com.therouter.TheRouter
import com.jallano.api.model.GroupAddSource
import com.jallano.api.model.UserAddSource
import com.jallano.api.service.AccountService
import com.jallano.lib.base.bus.FlowBus
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.vm.BaseBisViewModel
import com.jallano.module.contact.model.SearchResult
import com.jallano.module.contact.repo.ContactRepo
import com.jallano.module.contact.repo.req.SearchByIDReq
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : BaseBisViewModel(application) {

    private val accountService: AccountService by lazy {
        TheRouter.get(AccountService::class.java) as AccountService
    }

    val TAG = "SearchViewModel"
    private val _searchKey = mutableStateOf<String>("")
    val searchKey: State<String> = _searchKey
    private val _searchResult = mutableStateListOf<SearchResult>()
    val searchResult: SnapshotStateList<SearchResult> = _searchResult;
    private val _showRequestFriendDialog = mutableStateOf<Boolean>(false)
    val showRequestFriendDialog: State<Boolean> = _showRequestFriendDialog
    private val _showDialogData = mutableStateOf<SearchResult?>(null)
    val showDialogData: State<SearchResult?> = _showDialogData

    init {
        // Runs at construction, so both bus collectors are listening before addFriend or joinGroup
        // can emit.
        registerEvents()
    }

    /**
     * Only stores the key and does not search. A blank key clears the results and sets the page
     * state to Loading, the same as search() does for a blank key.
     */
    fun onKeyChange(key: String) {
        Log.e(TAG, key)
        _searchKey.value = key
        if (key.isBlank()) {
            searchResult.clear()
            searchResult.addAll(listOf())
            _statePage.value = UIState.Loading()
        }
    }

    fun showRequestFriendDialog(user: SearchResult) {
        // The data is set before the flag, so the dialog already has its user when it becomes
        // visible.
        _showDialogData.value = user
        _showRequestFriendDialog.value = true
    }

    fun hideRequestDialog() {
        // Leaves showDialogData as it is; the next showRequestFriendDialog call replaces it.
        _showRequestFriendDialog.value = false
    }

    fun search() {
        val vmScope = getVMScope()

        vmScope.launch {
            // The key is read when the coroutine runs, not when search() is called.
            val value = searchKey.value
            if (value.isBlank()) {
                searchResult.clear()
                searchResult.addAll(listOf())
                _statePage.value = UIState.Loading()
            } else {
                searchInternal(value)
            }
        }
    }

    /**
     * Every outcome ends in onSearchSuccess. A response with a blank id or any thrown error gives
     * an empty list, so the page state becomes Success rather than an error state.
     */
    private suspend fun searchInternal(keywords: String) {
        try {
            val resp = ContactRepo.searchById(SearchByIDReq(keywords)).toSearchResult()
            // A result without an id means nothing was found
            if (resp.id.isBlank()) {
                onSearchSuccess(emptyList())
            } else {
                onSearchSuccess(listOf(resp))
            }
        } catch (throwable: Throwable) {
            Log.e(TAG, "catch->${throwable}")
            onSearchSuccess(listOf())
        }

    }

    private fun onSearchSuccess(result: List<SearchResult>) {
        // Clearing and then adding replaces the whole list, so results from an earlier key never
        // remain.
        searchResult.clear()
        searchResult.addAll(result)
        statePage.value = UIState.Success { }
    }

    /**
     * 添加好友
     */
    fun addFriend(user: SearchResult, addWording: String, remark: String) {
        getVMScope().launch {
            showLoading()
            ContactRepo.addFriend(
                user.id, addWording, remark, UserAddSource.ID.source
            )
            // The collector in registerEvents receives this and runs searchInternal with the
            // current key, which updates the shown result after the request.
            FlowBus.emit("Contact-refreshUser", Unit)
            Toaster.show("发送好友申请成功")
            dismissLoading()
        }
    }


    /**
     * 申请入群
     */
    fun joinGroup(groupId: String, addWording: String) {
        getVMScope().launch {

            showLoading()
            ContactRepo.joinGroup(
                groupId, addWording, GroupAddSource.SEARCH.source
            )
            FlowBus.emit("Contact-refreshGroup", Unit)
            Toaster.show("发送入群申请成功")
            dismissLoading()
        }
    }

    fun toUserCard(item: SearchResult) {
        TheRouter.build("contact/friendInfo")
            .withString("userId", item.id)
            .withInt("from", UserAddSource.ID.source)
            .navigation()
    }

    fun toGroupCard(item: SearchResult) {
        TheRouter.build("contact/groupCard")
            .withString("groupId", item.id)
            .withInt("from", GroupAddSource.SEARCH.source)
            .navigation()
    }

    override fun registerEvents() {

        getVMScope().launch {
            // Each bus key gets its own child coroutine, because a collect call suspends and would
            // block a second collector placed after it.
            launch {
                // With collectLatest, a new event cancels a lookup that is still running for an
                // earlier event.
                FlowBus.autoRemoveCollect<Unit>("Contact-refreshUser").collectLatest {
                    searchInternal(searchKey.value)
                }
            }

            launch {
                FlowBus.autoRemoveCollect<Unit>("Contact-refreshGroup").collectLatest {
                    searchInternal(searchKey.value)
                }
            }
        }
    }
}
