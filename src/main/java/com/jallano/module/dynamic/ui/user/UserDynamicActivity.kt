/*
 * Shows one user's posts in a pull-to-refresh list that can load more pages, with a per-post
 * "more" dialog that leads to a delete confirmation or a report. initData copies userId and
 * userName into UserDynamicViewModel and starts the first refresh. Content then reads the view
 * model's refresh state, paging flag, page state, post list and two dialog states, and sends every
 * user action back to view model methods. Deletion takes two steps: the more dialog stores the
 * post id, and a non-blank id opens the confirm dialog.
 */
package com.jallano.module.dynamic.ui.user

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.king.ultraswiperefresh.indicator.classic.ClassicRefreshHeader
import com.jallano.api.model.MediaInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.ui.EmpView
import com.jallano.module.dynamic.R
import com.jallano.module.dynamic.compose.DynamicItem
import com.jallano.module.dynamic.compose.DynamicMoreDialog
import com.jallano.module.dynamic.model.DynamicInfo

class UserDynamicActivity : BaseComposeActivity() {
    private val viewModel: UserDynamicViewModel by viewModels()

    /**
     * These are plain Java fields, so they must be filled in before initData runs; otherwise the
     * view model receives the empty defaults.
     */
    @JvmField
    var userId = ""

    @JvmField
    var userName = ""

    override fun initData() {
        viewModel.setTitleStr(userName)
        // The id is set before refreshDynamicList so that the first request already uses it.
        viewModel.userId = userId
        viewModel.refreshDynamicList()
    }

    override fun getViewModel(): BaseViewModel = viewModel

    override fun getBottomPadding(): Dp = 0.dp

    @Composable
    override fun BoxScope.Content() {
        // remember keeps the same state holders across recompositions, and the reads of .value
        // below are what trigger updates.
        val refreshState = remember {
            viewModel.refreshState
        }
        val hasMore = remember {
            viewModel.hasMore
        }
        val statePage = remember {
            viewModel.statePage
        }
        // The list is read straight from the view model on every recomposition.
        val dynamicList = viewModel.dynamicList
        val moreDialogInfo = remember {
            viewModel.moreDialogInfo
        }
        val deleteDialogInfo = remember {
            viewModel.deleteDialogInfo
        }
        ContentContainer(
            refreshState,
            hasMore.value,
            dynamicList,
            statePage.value,
            {
                viewModel.refreshDynamicList()
            },
            {
                viewModel.loadDynamicList()
            },
            {
                viewModel.toDynamicDetail(it)
            },
            { _, _ -> },
            {
                viewModel.updateMoreDialogInfo(it)
            },
            { index, mediaList -> viewModel.toMediaDetail(index, mediaList) }
        )

        // The dialog shows only while a post is stored, and closing it resets the value to null.
        moreDialogInfo.value?.let {
            DynamicMoreDialog(it, {
                viewModel.updateMoreDialogInfo(null)
            }, {
                // Choosing delete does not delete the post yet. It only stores the id that opens
                // the confirm dialog.
                viewModel.updateDeleteDialogInfo(it.id)
            }, {
                viewModel.toReport(it.id)
            })
        }

        // A blank id keeps the dialog hidden, so dismissing it resets the value to "".
        ConfirmDialog(deleteDialogInfo.value.isNotBlank(), stringResource(id = R.string.dynamic_delete_dialog_title), {
            viewModel.updateDeleteDialogInfo("")
        }, {
            // The id is read here before the next line clears it.
            viewModel.deleteDynamic(deleteDialogInfo.value)
            viewModel.updateDeleteDialogInfo("")
        }, confirmText = stringResource(id = R.string.dynamic_delete_dialog_confirm))
    }

    @Composable
    private fun ContentContainer(
        refreshState: UltraSwipeRefreshState,
        hasMore: Boolean,
        dynamicList: List<DynamicInfo>,
        uiState: UIState,
        refresh: () -> Unit,
        loadMore: () -> Unit,
        toDetail: (String) -> Unit,
        toUser: (String, String) -> Unit,
        showDialog: (DynamicInfo) -> Unit,
        toMedia: (Int, List<MediaInfo>) -> Unit
    ) {
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = refresh,
            onLoadMore = loadMore,
            headerScrollMode = NestedScrollMode.FixedContent,
            loadMoreEnabled = hasMore,
            headerIndicator = {
                ClassicRefreshHeader(it)
            }
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                // The post id is used as the item key, so ids must be unique within the list,
                // since LazyColumn rejects duplicate keys.
                items(dynamicList, { item: DynamicInfo ->
                    item.id
                }) {
                    DynamicItem(
                        dynamic = it,
                        onClickDynamic = toDetail,
                        onClickUser = toUser,
                        onClickMore = {
                            showDialog(it)
                        },
                        onClickMedia = toMedia
                    )
                }

                // The empty view appears only when no load is running, so it does not flash during
                // the first fetch. A post whose id is "empty" would clash with its key.
                if (uiState !is UIState.Loading && dynamicList.isEmpty()) {
                    this.item(key = "empty", contentType = "emptyView") {
                        EmpView(com.jallano.lib.common.R.drawable.common_empty_dynamic, 100.dp, stringResource(R.string.dynamic_empty))
                    }
                }
            }
        }
    }
}
