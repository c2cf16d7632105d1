/*
 * Shows the user's collected items as a Compose screen with a search bar, a scrollable tab row and
 * a horizontal pager holding one page per category. The activity-scoped CollectViewModel holds the
 * category list, the select-mode flag and the selected items, and every page reads these. Each
 * page also gets its own CollectChildViewModel, keyed by category id, which loads, refreshes and
 * pages its list and handles opening, pinning and deleting items. A long press opens an operator
 * dialog, and its multi-select option switches the whole screen into select mode. Forwarding opens
 * a conversation picker through TheRouter and TUICore, then passes the chosen targets to
 * ChatService.
 */
package com.jallano.module.account.ui.collect

import android.os.Build
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.viewmodel.compose.viewModel
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.tencent.qcloud.tuicore.TUICore
import com.therouter.TheRouter
import com.jallano.api.service.ChatService
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.TEXT_00000000
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.primary
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.ForwardTargetInfo
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.SearchButton
import com.jallano.lib.common.ui.WtPrimaryScrollableTabRow
import com.jallano.module.account.compose.CollectBottomActionRow
import com.jallano.module.account.compose.CollectOperatorDialog
import com.jallano.module.account.compose.CollectItem
import com.jallano.module.account.compose.FileItem
import com.jallano.module.account.compose.ImageItem
import com.jallano.module.account.compose.LinkItem
import com.jallano.module.account.compose.LocationItem
import com.jallano.module.account.compose.TextItem
import com.jallano.module.account.compose.VideoItem
import com.jallano.module.account.model.CollectCategory
import com.jallano.module.account.R
import com.jallano.lib.common.R as CommonR
import kotlinx.coroutines.launch

class CollectActivity : BaseComposeActivity() {
    /**
     * Scoped to the activity, so the tab row, every pager page and the title action all see the
     * same select mode and selected list.
     */
    private val activityViewModel: CollectViewModel by viewModels()
    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.lightBg
    }

    override fun getViewModel(): BaseViewModel {
        return activityViewModel
    }

    override fun getTitleText(): String {
        return getString(R.string.account_collect_title)
    }



    @Composable
    override fun TitleRightAction() {
        // The state object is remembered once and read through the delegate, so the Cancel label
        // recomposes in and out as select mode changes.
        val selectMode by remember { activityViewModel.selectMode }
        if (selectMode) {
            Text(
                text = stringResource(CommonR.string.common_cancel),
                modifier = Modifier
                    .padding(end = 16.dp)
                    .clickable {
                        activityViewModel.updateSelectMode(false)
                    },
                style = MaterialTheme.typography.primary
            )
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    override fun BoxScope.Content() {
        val collectCategoryList = activityViewModel.collectCategoryList

        // Page count is a lambda that reads the list size each time it is asked, so the pager
        // follows the list's current length. The pager opens on the first category.
        val state =
            rememberPagerState(
                pageCount = { collectCategoryList.size },
                initialPage = 0,
            )

        // Tab clicks need a coroutine because animateScrollToPage suspends. This scope is
        // cancelled when the content leaves composition.
        val coroutineScope = rememberCoroutineScope()
        Column {
            SearchBar()
            Column(modifier = Modifier.fillMaxWidth()) {
                WtPrimaryScrollableTabRow(
                    selectedTabIndex = state.currentPage,
                    containerColor = MaterialTheme.colorScheme.lightBg,
                    contentColor = MaterialTheme.colorScheme.lightBg,
                    edgePadding = 0.dp,
                    divider = {},
                    tabs = {
                        collectCategoryList.forEachIndexed { index, category ->
                            val selected = state.currentPage == index
                            // A tab counts as selected only when its index equals the pager's
                            // current page, so swiping the pager also moves the highlight.
                            val contentColor = if (selected) lightPrimary else TEXT_00000000
                            Tab(
                                selected = selected,
                                onClick = {
                                    coroutineScope.launch {
                                        state.animateScrollToPage(index)
                                    }
                                },
                                text = {
                                    Text(
                                        stringResource(category.name),
                                        color = contentColor,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                },
                            )
                        }
                    },
                )

                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = Color(0xFFE4E4E4),
                )

                // Pages are built from the same list as the tabs, so tab index and page index
                // always refer to the same category.
                HorizontalPager(modifier = Modifier.fillMaxSize(), state = state) { index ->
                    val category = collectCategoryList[index]
                    // The string key gives each category its own CollectChildViewModel in the
                    // activity's store, so each tab keeps its own list, paging and dialog state. A
                    // page that is composed again reuses the same instance. Two categories with
                    // the same id would share one.
                    val viewModel = viewModel<CollectChildViewModel>(key = category.id.toString())
                    CollectPage(category, index, viewModel)
                }
            }
        }
    }

    /**
     * Connects one category's child view model to its list, the bottom action row, the loading
     * dialog and the operator dialog. Selection state comes from the activity view model, not the
     * child.
     */
    @Composable
    fun CollectPage(
        category: CollectCategory,
        i: Int,
        viewModel: CollectChildViewModel
    ) {
        val selectMode by remember { activityViewModel.selectMode }
        val selectedList = activityViewModel.selectedList
        val refreshState = remember { viewModel.refreshState }
        val hasMore = remember { viewModel.hasMore }
        val statePage = remember { viewModel.statePage }
        // Loading is a flow collected as state, while the other values are state objects that are
        // remembered once and read through .value.
        val loading = viewModel.loading.collectAsState()
        val operatorDialogInfo = remember { viewModel.operatorDialogInfo }
        val collectList = viewModel.collectList
        // Keyed on Unit, so this runs each time the page enters composition, including after the
        // pager has dropped it and brings it back. The category is set before the refresh is
        // requested, so the child view model already knows which category it is loading.
        LaunchedEffect(Unit) {
            viewModel.setCategory(category)
            viewModel.refreshCollectList()
        }
        Column {
            // weight(1f) gives the list all the height left above the bottom action row.
            CollectionColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                selectMode = selectMode,
                state = refreshState,
                uiState = statePage.value,
                hasMore = hasMore.value,
                collectList = collectList,
                onRefresh = {
                    viewModel.refreshCollectList()
                },
                onLoadMore = {
                    viewModel.loadCollectList()
                },
                onItemClick = {
                    if (selectMode) {
                        // In select mode a tap goes to the shared selection handling. Outside it,
                        // the child view model handles the tap with the activity as context.
                        activityViewModel.onClickItem(it)
                    } else {
                        viewModel.onClickItem(this@CollectActivity, it)
                    }
                },
                onItemLongClick = {
                    if (!selectMode) {
                        // Long press is ignored in select mode, so the operator dialog can only
                        // open while browsing.
                        viewModel.updateOperatorDialogInfo(it)
                    }
                },
                selectedList = selectedList
            )

            if (selectMode) {
                // Forward reads the activity's selected list. Delete passes that same list to this
                // page's child view model.
                CollectBottomActionRow(
                    modifier = Modifier
                        .height(48.dp),
                    onClickForward = { forwardCollect(activityViewModel.selectedList) },
                    onClickDelete = { viewModel.onClickDelete(activityViewModel.selectedList) })
            }
        }

        // While loading is true, an empty dialog covers the screen. Back press and outside taps
        // cannot close it, so it stays until loading turns false.
        if (loading.value) {
            Dialog(
                onDismissRequest = {},
                properties = DialogProperties(
                    dismissOnBackPress = false,
                    dismissOnClickOutside = false
                ),
            ) {

            }
        }

        // A non-null value is the item that was long-pressed, and it decides whether the operator
        // dialog is shown.
        val currentItem = operatorDialogInfo.value
        if (currentItem != null) {
            // Multi-select switches the screen into select mode and adds the long-pressed item to
            // the selection, so that item starts out selected.
            CollectOperatorDialog(true, currentItem.top, true, onClickForward = {
                forwardCollect(listOf(currentItem))
            }, onClickMultiSelect = {
                activityViewModel.updateSelectMode(true)
                activityViewModel.onClickItem(currentItem)
            }, onClickTop = {
                viewModel.onClickTop(currentItem)
            }, onClickDelete = {
                viewModel.onClickDelete(listOf(currentItem))
            }) {
                // Clearing the stored item is what takes the dialog out of composition. The action
                // callbacks above do not clear it themselves.
                viewModel.updateOperatorDialogInfo(null)
            }
        }
    }

    /**
     * Wraps the list in pull-to-refresh with load-more. Load-more is turned on only while hasMore
     * is true, and the footer indicator is empty.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun CollectionColumn(
        selectMode: Boolean,
        selectedList: List<CollectInfo>,
        state: UltraSwipeRefreshState,
        uiState: UIState,
        collectList: List<CollectInfo>,
        hasMore: Boolean,
        onRefresh: () -> Unit,
        onLoadMore: () -> Unit,
        onItemClick: (CollectInfo) -> Unit,
        onItemLongClick: (CollectInfo) -> Unit,
        modifier: Modifier = Modifier,
    ) {
        UltraSwipeRefresh(
            state,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            modifier = modifier,
            headerScrollMode = NestedScrollMode.FixedContent,
            loadMoreEnabled = hasMore,
            footerIndicator = {},
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // Items are keyed by id, so ids must be unique within the list, because LazyColumn
                // rejects duplicate keys. Items are typed by type, so only rows of the same type
                // reuse each other's composition.
                items(collectList.size, { collectList[it].id }, { collectList[it].type }) {
                    val index = it
                    val item = collectList[index]
                    CollectItem(
                        modifier = Modifier.combinedClickable(
                            onClick = { onItemClick.invoke(item) },
                            onLongClick = { onItemLongClick.invoke(item) },
                        ),
                        item = item,
                        selectMode = selectMode,
                        selectedList = selectedList,
                        content = {
                            val type by remember(item.type) { derivedStateOf { item.type } }
                            when (type) {
                                // Type codes 1 to 5 and 7 each have a renderer, and any other code
                                // leaves the content slot empty. Type 1 passes the row's item,
                                // while the other branches pass the value CollectItem hands to the
                                // content lambda.
                                1 -> {
                                    TextItem(item)
                                }

                                2 -> {
                                    ImageItem(it)
                                }

                                3 -> {
                                    VideoItem(it)
                                }

                                4 -> {
                                    FileItem(it)
                                }

                                5 -> {
                                    LocationItem(it)
                                }

                                7 -> {
                                    LinkItem(it)
                                }
                            }
                        })
                }
                // The empty view appears only once loading is over. For example, during the first
                // fetch the list is empty but the state is Loading, so no placeholder flashes.
                if (uiState !is UIState.Loading
                    && collectList.isEmpty()
                ) {
                    item(
                        key = "empty",
                        contentType = "emptyView",
                    ) {
                        EmpView(
                            resId = CommonR.drawable.common_empty_view,
                            height = 100.dp
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun SearchBar() {
        Box(
            Modifier
                .background(MaterialTheme.colorScheme.primaryContainer)
        ) {
            SearchButton(stringResource(CommonR.string.common_search)) {
                // The tap goes to the activity view model, which handles opening the search.
                activityViewModel.toCollectSearch()
            }
        }
    }

    private fun forwardCollect(collectList: List<CollectInfo>) {
        // An empty list returns before any navigation, so an empty selection never opens the
        // picker.
        if (collectList.isEmpty()) return
        // The intent asks the picker for forced multi-select and passes the number of items being
        // forwarded.
        val intent = TheRouter
            .build("chat/forwardSelectConversation")
            .withBoolean("multiSelect", true)
            .withBoolean("forceMultiSelect", true)
            .withInt("forwardType", 0)
            .withInt("forwardMessageCount", collectList.size)
            .createIntent(this)
        // The result is read from the picker's returned intent. From SDK 34 the class-typed
        // overload is used, and below that the generic one. If there is no data or no list extra,
        // the callback returns without sending anything.
        TUICore.startActivityForResult(this, intent) { callback ->
            val list = if (Build.VERSION.SDK_INT >= 34) {
                callback.data?.getParcelableArrayListExtra(
                    "selectedList",
                    ForwardTargetInfo::class.java
                )
            } else {
                callback.data?.getParcelableArrayListExtra<ForwardTargetInfo>("selectedList")
            } ?: return@startActivityForResult
            
            // If there is no leave message, an empty string is sent in its place.
            val leaveMessage = callback.data?.getStringExtra("leaveMessage") ?: ""

            // If the picker returns an empty target list, nothing is sent and select mode stays
            // on. If ChatService cannot be found, sending is skipped, but select mode is still
            // turned off.
            if (list.isNotEmpty()) {
                val chatService = TheRouter.get(ChatService::class.java)
                chatService?.sendCollect(collectList, leaveMessage, list)
                activityViewModel.updateSelectMode(false)
            }
        }
    }
}
