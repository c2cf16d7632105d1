/*
 * Shows a screen where the user picks saved collection items and returns them to the calling
 * activity. One shared CollectViewModel holds the search key, the category list, the select mode
 * and the selected list. Each pager page gets its own CollectChildViewModel, keyed by category id,
 * which loads and pages that category's items. Tapping a row turns select mode on and passes the
 * item to the shared onClickItem. The send button in the title is enabled only while select mode
 * is on and something is selected. Sending puts the selection into the result Intent under
 * "collectList" and finishes.
 */
package com.jallano.module.account.ui.collect.forward

import android.content.Intent
import androidx.activity.viewModels
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.king.ultraswiperefresh.NestedScrollMode
import com.king.ultraswiperefresh.UltraSwipeRefresh
import com.king.ultraswiperefresh.UltraSwipeRefreshState
import com.jallano.lib.base.extension.hideSoftInput
import com.jallano.lib.base.extension.toArrayList
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.btnEnableText
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.TEXT_00000000
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.btnText
import com.jallano.lib.common.base.BaseBottomComposeActivity
import com.jallano.lib.common.datamodel.CollectInfo
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.EmpView
import com.jallano.lib.common.ui.SearchComposeCancelDy
import com.jallano.lib.common.ui.WtPrimaryScrollableTabRow
import com.jallano.module.account.R
import com.jallano.module.account.compose.FileItem
import com.jallano.module.account.compose.ImageItem
import com.jallano.module.account.compose.LinkItem
import com.jallano.module.account.compose.LocationItem
import com.jallano.module.account.compose.TextItem
import com.jallano.module.account.compose.VideoItem
import com.jallano.module.account.compose.CollectItem
import com.jallano.module.account.model.CollectCategory
import com.jallano.module.account.ui.collect.CollectChildViewModel
import com.jallano.module.account.ui.collect.CollectViewModel
import kotlinx.coroutines.launch

/**
 * description 收藏转发Activity
 */
class CollectForwardSelectActivity : BaseBottomComposeActivity() {

    /**
     * This view model is scoped to the activity and shared by the search bar, the tab row, every
     * page and the title button. The per-category list view models are separate instances.
     */
    private val activityViewModel by viewModels<CollectViewModel>()

    @Composable
    override fun getContainerColor(): Color {
        // The screen background uses the theme's lightBg, which also colors the tab row.
        return MaterialTheme.colorScheme.lightBg
    }

    override fun initData() {
        // The title is set once, from a string resource, through the shared view model.
        activityViewModel.setTitleRes(R.string.account_collect_send_title)
    }

    override fun getViewModel(): BaseViewModel {
        // Hands the same shared instance to the base activity, so the base class and this screen
        // act on one view model.
        return activityViewModel
    }

    @Composable
    override fun BoxScope.Content() {
        // Remembering the state holder keeps the same object across recompositions. The delegate
        // reads its current value, so a change to the search key recomposes the search bar.
        val searchKey by remember { activityViewModel.searchKey }
        val categoryList = activityViewModel.collectCategoryList

        // pageCount is a lambda, so the pager reads the current list size on each layout. With an
        // empty category list there are no pages and no tabs.
        val pagerState = rememberPagerState(
            pageCount = { categoryList.size }
        )
        // Click callbacks are not suspend functions, so tab clicks launch the page animation in
        // this composition-bound scope.
        val coroutineScope = rememberCoroutineScope()

        Column {
            //搜索栏
            SearchBar(searchKey)

            Column(Modifier.fillMaxWidth()) {
                // The selected tab follows pagerState.currentPage, so swiping the pager and
                // tapping a tab stay in sync. The divider slot is left empty because the
                // HorizontalDivider below draws the line.
                WtPrimaryScrollableTabRow(
                    selectedTabIndex = pagerState.currentPage,
                    edgePadding = 0.dp,
                    containerColor = MaterialTheme.colorScheme.lightBg,
                    contentColor = MaterialTheme.colorScheme.lightBg,
                    divider = {},
                    tabs = {
                        categoryList.forEachIndexed { index, category ->
                            val isSelected = pagerState.currentPage == index
                            Tab(
                                selected = isSelected,
                                onClick = {
                                    coroutineScope.launch {
                                        // currentPage changes as the animation settles, which
                                        // moves the tab highlight.
                                        pagerState.animateScrollToPage(index)
                                    }
                                },
                                text = {
                                    Text(
                                        text = stringResource(category.name),
                                        color = if (isSelected) lightPrimary else TEXT_00000000,
                                        style = MaterialTheme.typography.bodyMedium
                                    )
                                }
                            )
                        }
                    }
                )
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = Color(color = 0xFFE4E4E4)
                )

                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize()
                ) { page ->
                    val category = categoryList[page]
                    // Keying by category id gives each category its own CollectChildViewModel in
                    // the activity's store. Without a key, every page would get the same instance
                    // of this class. For example, categories with ids 3 and 5 get the keys "3" and
                    // "5".
                    val pageViewModel: CollectChildViewModel = viewModel(
                        key = category.id.toString() // 使用分类id作为唯一键
                    )
                    CollectPage(category, page, pageViewModel)
                }
            }
        }
    }

    //每一页
    @Composable
    fun CollectPage(category: CollectCategory, index: Int, viewModel: CollectChildViewModel) {
        // Selection state comes from the shared view model, so a selection persists while
        // switching tabs. List data comes from this page's own view model.
        val selectMode by remember { activityViewModel.selectMode }
        val selectedList = activityViewModel.selectedList

        //收藏列表
        val refreshState = remember { viewModel.refreshState }
        val hasMore by remember { viewModel.hasMore }
        // statePage feeds CollectionColumn's uiState, which decides whether the empty view may
        // show.
        val statePage by remember { viewModel.statePage }
        val collectList = viewModel.collectList

        // Runs each time this page enters composition. The category and search flag are set first
        // because the refresh that follows depends on them.
        LaunchedEffect(Unit) {
            viewModel.setCategory(category)
            viewModel.setEnableSearch(true)
            viewModel.refreshCollectList()
        }

        // The weight on the list lets it take the column's remaining height.
        Column {
            //收藏列表
            CollectionColumn(
                selectMode = selectMode,
                selectedList = selectedList,
                refreshState = refreshState,
                uiState = statePage,
                collectList = collectList,
                hasMore = hasMore,
                onRefresh = { viewModel.refreshCollectList() },
                onLoadMore = { viewModel.loadCollectList() },
                onItemClick = { info ->
                    activityViewModel.updateSelectMode(true)
                    activityViewModel.onClickItem(info)
                },
                onItemLongClick = { _ ->
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
            )
        }
    }

    //收藏列表
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    private fun CollectionColumn(
        selectMode: Boolean, //选中模式
        selectedList: List<CollectInfo>, //选中列表
        refreshState: UltraSwipeRefreshState,
        uiState: UIState,
        collectList: List<CollectInfo>,
        hasMore: Boolean,
        onRefresh: () -> Unit,
        onLoadMore: () -> Unit,
        onItemClick: (CollectInfo) -> Unit,
        onItemLongClick: (CollectInfo) -> Unit,
        modifier: Modifier = Modifier
    ) {
        // Load-more is enabled only while hasMore is true. The header indicator is empty, so
        // pulling to refresh shows no header content.
        UltraSwipeRefresh(
            state = refreshState,
            onRefresh = onRefresh,
            onLoadMore = onLoadMore,
            modifier = modifier,
            headerScrollMode = NestedScrollMode.FixedContent,//设置刷新模式
            loadMoreEnabled = hasMore,//是否启用加载更多
            headerIndicator = {},
            content = {
                LazyColumn(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Items are keyed by id, so each id must be unique within collectList;
                    // LazyColumn rejects duplicate keys. contentType lets rows of the same type
                    // reuse each other's compositions.
                    items(
                        collectList,
                        key = { it.id },
                        //类型相同的item可以复用
                        contentType = { it.type },
                    ) { info ->
                        CollectItem(
                            modifier = Modifier.combinedClickable(
                                onClick = { onItemClick(info) },
                                onLongClick = { onItemLongClick(info) }
                            ),
                            item = info,
                            selectMode = selectMode,
                            selectedList = selectedList
                        ) {
                            // Only the listed type values draw inner content. Any other value,
                            // such as 6, falls to else and the row shows only what CollectItem
                            // itself draws.
                            val type by remember(info.type) { derivedStateOf { info.type } }
                            when (type) {
                                //文字
                                1 -> TextItem(info)

                                // 图片
                                2 -> ImageItem(it)

                                //视频
                                3 -> VideoItem(it)

                                //文件
                                4 -> FileItem(it)

                                //位置
                                5 -> LocationItem(it)

                                //链接
                                7 -> LinkItem(it)

                                else -> {
                                }
                            }
                        }
                    }
                    // The empty view is skipped while loading, so an empty list during the first
                    // load does not flash the empty state.
                    if (uiState !is UIState.Loading && collectList.isEmpty()) {
                        item(key = "empty", contentType = "emptyView") {
                            EmpView(
                                resId = com.jallano.lib.common.R.drawable.common_empty_view,
                                height = 100.dp,
                            )
                        }
                    }
                }
            })
    }

    @Composable
    override fun TitleRightAction() {
        //是否可点击
        val isEnable by remember {
            // Recomputes only when selectMode or the selected list changes. The button needs
            // select mode on and at least one selected item.
            derivedStateOf {
                activityViewModel.selectMode.value && activityViewModel.selectedList.isNotEmpty()
            }
        }
        // stringResource is composable, so the label is read here, outside the derivedStateOf
        // block.
        val content = stringResource(com.jallano.lib.common.R.string.common_send)
        //计算派生值
        val text by remember {
            derivedStateOf {
                // With select mode on and 3 items selected, the label becomes the send text
                // followed by "(3)". Otherwise it is the plain send text.
                if (isEnable) "$content(${activityViewModel.selectedList.size})" else content
            }
        }

        //右侧按钮
        Box(
            modifier = Modifier.padding(end = 16.dp),
            contentAlignment = Alignment.Center
        ) {
            // The button is disabled when isEnable is false. onClickSend also checks for an empty
            // selection on its own.
            com.jallano.lib.common.ui.TextButton(
                text,
                Modifier.height(32.dp),
                isEnable,//是否可点击
                style = MaterialTheme.typography.btnText.copy(
                    color = MaterialTheme.colorScheme.btnEnableText,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400
                ),
                contentPadding = PaddingValues(horizontal = 12.dp),
                onClick = { onClickSend() })
        }
    }

    //搜索栏
    @Composable
    private fun SearchBar(searchKey: String) {
        // Each edit goes to updateSearchKey. Pressing the keyboard's search action hides the soft
        // keyboard and then calls onClickSearch on the shared view model.
        SearchComposeCancelDy(
            modifier = Modifier.padding(start = 12.dp),
            searchKey = searchKey,
            placeHolderText = stringResource(com.jallano.lib.common.R.string.common_search),
            keyboardOptions = KeyboardOptions.Default.copy(
                keyboardType = KeyboardType.Text,
                imeAction = ImeAction.Search
            ),
            keyboardActions = KeyboardActions(
                onSearch = {
                    this@CollectForwardSelectActivity.hideSoftInput()
                    activityViewModel.onClickSearch()
                }
            ),
            12.dp,
            12.dp,
            onSearchKeyChange = {
                activityViewModel.updateSearchKey(it)
            }
        )
    }

    /**
     * 点击发送
     * 将选中的收藏列表作为结果返回
     */
    private fun onClickSend() {
        val selectedList = activityViewModel.selectedList
        // Returns without a result if nothing is selected, so the activity stays open.
        if (selectedList.isEmpty()) return
        val intent = Intent()
        // putParcelableArrayListExtra needs an ArrayList of Parcelable values, hence the
        // conversion. The caller reads the list back under the key "collectList".
        intent.putParcelableArrayListExtra("collectList", selectedList.toArrayList())
        // The result is set before finish so that the caller receives RESULT_OK together with the
        // selection.
        setResult(RESULT_OK, intent)
        finish()
    }
}
