/*
 * Shows a paged feed of DynamicInfo posts with pull-to-refresh and load-more, and hands all state
 * and navigation to DynamicHomeViewModel. initData starts the first load. Content reads the view
 * model's refresh state, hasMore flag, page state and list, then passes them with callbacks into
 * ContentContainer, which draws them inside UltraSwipeRefresh. Two dialogs stack over the list:
 * the more dialog holds a DynamicInfo, and choosing delete copies its id into deleteDialogInfo,
 * whose non-blank value opens the confirmation dialog. The floating button opens the release
 * screen and ignores taps less than one second after the previous tap.
 */
package com.jallano.module.dynamic.ui.home

import android.os.SystemClock
import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.jallano.api.model.MediaInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.common.R
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.ConfirmDialog
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.dynamic.R as DynamicR
import com.jallano.module.dynamic.compose.DynamicItem
import com.jallano.module.dynamic.compose.DynamicMoreDialog
import com.jallano.module.dynamic.model.DynamicInfo

/**
 * 动态主页，上滑加载下一页
 */
class DynamicHomeActivity : BaseComposeActivity() {

    /**
     * viewModels scopes the view model to this activity, so getViewModel and every composable here
     * share one instance, and it outlives configuration changes.
     */
    private val dynamicViewModel by viewModels<DynamicHomeViewModel>()

    override fun getTitleText(): String = getString(DynamicR.string.dynamic_home)

    override fun getViewModel(): BaseViewModel? = dynamicViewModel

    @Composable
    override fun TitleRightAction() {
        // remember keeps the same holders across recompositions, and the click lambda reads
        // .value, so it gets the id and name current at click time, not at composition.
        val selfId = remember { dynamicViewModel.selfId }
        val selfName = remember { dynamicViewModel.selfName }
        val selfAvatar = remember { dynamicViewModel.selfAvatar }
        HeadImage(
            model = selfAvatar.value,
            modifier =
            Modifier
                .padding(end = 16.dp)
                .size(32.dp)
                .debounceClickable { dynamicViewModel.toUserDynamic(selfId.value, selfName.value) },
        )
    }

    override fun getBottomPadding() = 0.dp

    /**
     * The first page loads through the same refresh path that pull-to-refresh uses.
     */
    override fun initData() {
        dynamicViewModel.refreshDynamicList()
    }

    @Composable
    override fun BoxScope.Content() {
        val refreshState = remember { dynamicViewModel.refreshState }
        val hasMore = remember { dynamicViewModel.hasMore }
        val statePage = remember { dynamicViewModel.statePage }
        // Unlike the values around it, this is not remembered, so getDynamicList is called again
        // on every recomposition.
        val dynamicList = dynamicViewModel.getDynamicList()
        val moreDialogInfo = remember { dynamicViewModel.moreDialogInfo }
        val deleteDialogInfo = remember { dynamicViewModel.deleteDialogInfo }
        ContentContainer(
            refreshState = refreshState,
            hasMore = hasMore.value,
            list = dynamicList,
            uiState = statePage.value,
            onRefresh = { dynamicViewModel.refreshDynamicList() },
            onLoadMore = { dynamicViewModel.loadDynamicList() },
            onClickDynamic = { dynamicViewModel.toDynamicDetail(it) },
            onClickUser = { id, name ->
                dynamicViewModel.toUserDynamic(id, name)
            },
            onClickMore = { dynamicViewModel.updateMoreDialogInfo(it) },
            onClickMedia = { selectedIndex, mediaList ->
                dynamicViewModel.toMediaDetail(selectedIndex, mediaList)
            },
        )
        // A non-null value opens the more dialog, and dismissing it sets the value back to null.
        moreDialogInfo.value?.let { moreBean ->
            DynamicMoreDialog(
                dynamic = moreBean,
                onDismiss = { dynamicViewModel.updateMoreDialogInfo(null) },
                onClickDelete = { dynamicViewModel.updateDeleteDialogInfo(moreBean.id) },
                onClickReport = { dynamicViewModel.toReport(moreBean.id) },
            )
        }
        // The dialog shows while deleteDialogInfo holds a non-blank id and hides when it is
        // cleared. On confirm, the id is passed to deleteDynamic before it is cleared; reversing
        // the two calls would delete using the cleared value.
        ConfirmDialog(
            show = deleteDialogInfo.value.isNotBlank(),
            tips = stringResource(id = DynamicR.string.dynamic_delete_dialog_title),
            onClickDisagree = { dynamicViewModel.updateDeleteDialogInfo("") },
            onClickConfirm = {
                dynamicViewModel.deleteDynamic(deleteDialogInfo.value)
                dynamicViewModel.updateDeleteDialogInfo("")
            },
            confirmText = stringResource(id = DynamicR.string.dynamic_delete_dialog_confirm),
        )
    }

    /**
     * Takes only plain values and callbacks and never touches the view model, so the caller
     * decides what each gesture does.
     */
    @Composable
    private fun ContentContainer(
        refreshState: UltraSwipeRefreshState,
        hasMore: Boolean,
        list: List<DynamicInfo>,
        uiState: UIState,
        onRefresh: () -> Unit,
        onLoadMore: () -> Unit,
        onClickDynamic: (id: String) -> Unit,
        onClickUser: (id: String, userName: String) -> Unit,
        onClickMore: (DynamicInfo) -> Unit,
        onClickMedia: (selectedIndex: Int, mediaList: List<MediaInfo>) -> Unit,
    ) {
        // loadMoreEnabled follows hasMore, so load-more stops firing once the view model reports
        // that no pages remain.
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = { onRefresh.invoke() },
            onLoadMore = { onLoadMore.invoke() },
            headerScrollMode = NestedScrollMode.FixedContent,
            loadMoreEnabled = hasMore,
            headerIndicator = {
                RefreshHeadView()
            },
        ) {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
            ) {
                // Keys by post id so that each row's state stays with its post when items are
                // inserted or deleted. LazyColumn throws if two posts share an id.
                items(list.size, key = { list[it].id }) { index ->
                    val item = list[index]
                    DynamicItem(
                        dynamic = item,
                        onClickDynamic = onClickDynamic,
                        onClickUser = onClickUser,
                        onClickMore = { onClickMore(item) },
                        onClickMedia = { selectedIndex, medias -> onClickMedia.invoke(selectedIndex, medias) },
                    )
                }
                // The empty view is skipped while loading, so an empty list during a load shows
                // nothing. With an empty list in any other state, the empty view appears.
                if (uiState !is UIState.Loading && list.isEmpty()) {
                    // 空数据展示
                    item(key = "empty", contentType = "emptyView") {
                        EmpView(resId = R.drawable.common_empty_dynamic, height = 100.dp, msg = stringResource(id = DynamicR.string.dynamic_empty))
                    }
                }
            }
        }
    }


    @Composable
    override fun Fab() {
        // The timestamp persists across recompositions and starts at 0, so the first tap passes
        // once uptime exceeds one second. uptimeMillis does not move when the wall clock is
        // changed.
        val lastTimeClicked = remember { mutableLongStateOf(0L) }
        FloatingActionButton(
            onClick = {
                val currentTimeMillis = SystemClock.uptimeMillis()
                if (currentTimeMillis - lastTimeClicked.longValue > 1000) {
                    // The stored time updates on every tap, ignored ones included. With taps at
                    // 5000, 5600 and 6200 ms, only the first opens the screen, because each later
                    // tap is 600 ms after the one before it.
                    dynamicViewModel.toDynamicRelease()
                }
                lastTimeClicked.longValue = currentTimeMillis
            },
            shape = CircleShape,
            containerColor = lightPrimary,
            contentColor = Color.White,
            modifier = Modifier
                .padding(bottom = 20.dp)
                .size(50.dp),
        ) {
            Icon(
                imageVector = Icons.Default.Add,
                contentDescription = "",
                tint = Color.White,
            )
        }
    }

}
