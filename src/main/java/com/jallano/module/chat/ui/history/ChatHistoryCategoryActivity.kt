/*
 * Shows a chat's history sorted into categories, with one tab and one pager page for each
 * ChatHistoryCategory. The activity gets the chat's id, name, avatar and type through public
 * fields and passes them to ChatHistoryViewModel in initData. It then lays out a scrollable tab
 * row above a HorizontalPager that keeps every page composed. A category with id 1 gets a
 * four-column grid of pictures and videos grouped under headers, and every other category gets a
 * single list whose empty text depends on the id. Each page has its own view model, keyed by
 * category id, that holds its loaded items and scroll state, and the item composables at the end
 * draw image, video, link and file messages.
 */
package com.jallano.module.chat.ui.history

import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.BoxScope
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback
import com.tencent.qcloud.tuicore.util.DateTimeUtil
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.FileMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.ImageMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.tencent.qcloud.tuikit.tuichat.bean.message.VideoMessageBean
import com.jallano.api.config.AppConfig
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.base.ui.theme.WhisperTheme
import com.jallano.lib.base.extension.formatCalendar
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.lightBg
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.WtPrimaryScrollableTabRow
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.chat.R
import com.jallano.module.chat.model.ChatHistoryCategory
import kotlinx.coroutines.launch

/**
 * @description 聊天信息-聊天记录页面
 */
class ChatHistoryCategoryActivity : BaseComposeActivity() {
    /**
     * Holds the grid width and small accessors that only read or write the value of the
     * MutableState they are given. Writing that value from outside a composable still makes
     * Compose redraw whatever reads the state.
     */
    companion object {
        private const val TAG = "ChatHistoryActivity"
        /**
         * Number of columns in the picture and video grid. Group headers span all of them, so a
         * group of 6 messages fills one row of 4 and one row of 2 below its header.
         */
        private const val IMAGE_VIDEO_COLUMN = 4

        // The state of an image or video cell, as its download task and callback set it.
        fun setImageItemPath(state: MutableState<String?>, path: String?) { state.value = path }
        fun setImageItemCallback(state: MutableState<TUIValueCallback<Any>?>, callback: TUIValueCallback<Any>?) { state.value = callback }
        /**
         * Returns the callback stored right now, or null when none has been set or it was cleared.
         */
        fun getImageItemCallback(state: MutableState<TUIValueCallback<Any>?>) = state.value
        fun setVideoSnapshotPath(state: MutableState<String?>, path: String?) { state.value = path }
        fun setVideoSnapshotCallback(state: MutableState<TUIValueCallback<Any>?>, callback: TUIValueCallback<Any>?) { state.value = callback }
        fun getVideoSnapshotCallback(state: MutableState<TUIValueCallback<Any>?>) = state.value
    }

    /**
     * Activity-scoped view model for the chat as a whole. It is created on first access and is
     * also what getViewModel hands to the base class.
     */
    internal val viewModel: ChatHistoryViewModel by viewModels()

    override fun getViewModel(): BaseViewModel = viewModel

    @JvmField
    var categories: List<ChatHistoryCategory> = emptyList()

    /**
     * Nullable, and passed unchanged to updateChatInfo.
     */
    @JvmField
    var chatType: Int? = 1

    @JvmField
    var chatId: String = ""

    @JvmField
    var chatName: String = ""

    @JvmField
    var chatFaceUrl: String = ""

    /**
     * Index into categories of the page the pager opens on. It is read only when the pager state
     * is first remembered, so changing it later does not move the pager.
     */
    @JvmField
    var initialPage: Int = 0

    /**
     * Hands the chat fields to the activity view model, which gets the values the fields hold at
     * the moment this runs.
     */
    override fun initData() {
        viewModel.updateChatInfo(chatId, chatName, chatFaceUrl, chatType)
    }

    override fun getTitleText(): String = getString(R.string.chat_history_category_title)

    @Composable
    override fun getContainerColor(): Color {
        // Page background; the tab row below uses the same color.
        return MaterialTheme.colorScheme.lightBg
    }

    @Composable
    override fun BoxScope.Content() {
        Column(modifier = Modifier.fillMaxSize()) {
            // 聊天记录内容
            ChatHistoryContainer()
        }
    }

    @Composable
    private fun ChatHistoryContainer() {
        // Scope tied to this composable. A click handler is not a coroutine, so this scope is
        // needed to run the suspending scrollToPage.
        val coroutineScope = rememberCoroutineScope()
        // Tab的滑动状态
        val pagerState = rememberPagerState(initialPage = initialPage) {
            categories.size
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            // The selected tab follows pagerState.currentPage, so a swipe in the pager also moves
            // the highlight. The tab row's own divider is emptied and replaced by the
            // HorizontalDivider below.
            WtPrimaryScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = MaterialTheme.colorScheme.lightBg,
                contentColor = MaterialTheme.colorScheme.lightBg,
                edgePadding = 0.dp,
                divider = {},
                tabs = {
                    categories.forEachIndexed { index, category ->
                        val selected = pagerState.currentPage == index
                        // A click jumps straight to the page with no animation, and the highlight
                        // then follows the pager. ChatHistoryTabLabel builds the label from the
                        // category and its selected flag, and the content it returns is invoked at
                        // once in the text slot.
                        Tab(
                            selected = selected,
                            onClick = {
                                coroutineScope.launch {
                                    // 滚动 Tab 到指定页面
                                    pagerState.scrollToPage(index)
                                }
                            },
                            text = {
                                ChatHistoryTabLabel(
                                    category,
                                    selected
                                )()
                            },
                        )
                    }
                },
            )
            // Hairline of 0.5dp between the tabs and the pages.
            HorizontalDivider(
                thickness = 0.5.dp,
                color = Color(0xFFE4E4E4)
            )
            // 保留所有页面，不回收屏幕外的页面
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize(),
                beyondViewportPageCount = pagerState.pageCount,
            ) { page ->
                if (categories[page].id == 1) {
                    // Category id 1 is the only id drawn as the picture and video grid; every
                    // other id, known or not, falls through to the list. Because every page stays
                    // composed, each page's load effect runs when the pager first appears, not
                    // when the user first swipes to that page.
                    ChatImageVideoHistoryColumn(categories[page])
                } else {
                    ChatHistoryColumn(categories[page])
                }
            }
        }
    }

    /**
     * 聊天记录内容页面
     *
     * @param category 分类
     */
    @Composable
    private fun ChatHistoryColumn(category: ChatHistoryCategory,) {
        // Keyed per category id, for example "{3}" for id 3. Each tab therefore gets its own
        // ChatHistoryCategoryViewModel from the current ViewModelStoreOwner, which keeps its
        // messages and scroll position apart from other tabs and across recompositions.
        val viewModel: ChatHistoryCategoryViewModel = viewModel(key = "{${category.id}}")
        val historyItems = viewModel.chatHistoryList
        // Remembered once, so the same state object stays in use for the life of this page. Its
        // value decides below whether the empty view may show.
        val uiLoadState by remember { viewModel.statePage }
        // The scroll state lives in the view model rather than in remember, so it outlives this
        // composable.
        val listState = viewModel.listState
        // 空内容提示文本
        val emptyTips by remember(category.id) {
            derivedStateOf {
                // Ids 2 to 5 each have their own tip (links, files, locations, notes), and any
                // other id gets an empty string. Keyed on category.id, so a page composed for
                // another id works the tip out again.
                when(category.id) {
                    2 ->"暂无链接"
                    3 ->"暂无文件"
                    4 ->"暂无位置"
                    5 ->"暂无笔记"
                    else -> ""
                }
            }
        }
        // 初始化加载
        LaunchedEffect(category) {
            // Because the effect is keyed on the category, a new category object sets the type and
            // loads again.
            ChatHistoryColumnInitBlock(viewModel, category)()
        }
        // 生命周期
        DisposableEffect(Unit) {
            // Runs when this page leaves composition. Since the pager keeps every page composed,
            // swiping to another tab does not trigger it. Resetting the list state held by the
            // view model makes the page open at the top the next time it is composed.
            onDispose {
                // 清理列表状态
                viewModel.listState.let { listState ->
                    // 重置滚动位置
                    listState.requestScrollToItem(0, 0)
                    // 触发垃圾回收（仅作为提示，实际回收由系统决定）
                    System.gc()
                }
            }
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
        ) {
            // Items have no key, so they are identified by position. contentType is the message's
            // runtime class, so Compose reuses item compositions only between messages of the same
            // class. ChatHistoryItemContent gets the whole list and returns content that is called
            // with the item scope and the index.
            itemsIndexed(
                historyItems,
                contentType = { _, tuiMessageBean ->
                    tuiMessageBean::class.java
                },
            ) { index, _ ->
                ChatHistoryItemContent(historyItems)(this, index)
            }
            // 加载完成且无内容时才显示空视图
            if (uiLoadState !is UIState.Loading && historyItems.isEmpty()) {
                // Added only once loading has finished and no message came back. While statePage
                // is Loading, an empty list shows nothing. Once it moves to any other state with
                // zero items, this single item keyed "empty" appears.
                item(
                    key = "empty",
                    contentType = "emptyView"
                ) {
                    // 空视图
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Image(
                                painter = painterResource(id = com.jallano.lib.common.R.drawable.common_empty_collcation),
                                contentDescription = "empty",
                                modifier = Modifier.size(120.dp)
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            // The text comes from emptyTips, so it varies with the category id.
                            Text(
                                text = emptyTips,
                                color = Color.Gray,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 聊天记录图片和视频内容页面
     *
     * @param category 分类
     */
    @Composable
    private fun ChatImageVideoHistoryColumn(category: ChatHistoryCategory) {
        // Same per-category keying as the list page, but with ChatImageVideoHistoryViewModel,
        // which holds grouped items and the grid's scroll state.
        val viewModel: ChatImageVideoHistoryViewModel = viewModel(key = "{${category.id}}")
        val historyItems = viewModel.chatHistoryList
        val uiLoadState by remember { viewModel.statePage }
        val gridState = viewModel.gridState
        // 初始化加载
        LaunchedEffect(category) {
            // As on the list page, a new category object starts the load again.
            // ChatImageVideoInitBlock returns the work, and that work runs inside the effect's
            // coroutine.
            ChatImageVideoInitBlock(viewModel, category)()
        }
        // 生命周期
        DisposableEffect(Unit) {
            // Same cleanup as the list page: the grid state held by the view model is sent back to
            // the first item, so the grid reopens at the top.
            onDispose {
                // 清理列表状态
                viewModel.gridState.let { listState ->
                    // 重置滚动位置
                    listState.requestScrollToItem(0, 0)
                    // 触发垃圾回收（仅作为提示，实际回收由系统决定）
                    System.gc()
                }
            }
        }
        // Four fixed columns with 3dp gaps between rows and between columns.
        LazyVerticalGrid(
            columns = GridCells.Fixed(count = IMAGE_VIDEO_COLUMN),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Each group pairs a header text with its messages. The header is also the item key,
            // so headers must be unique across groups, because lazy grids throw on duplicate keys.
            // The header spans maxLineSpan, so it fills a whole row and its messages start on a
            // fresh row.
            historyItems.forEach { (header, tuiMessageBeans) ->
                item(key = header, span = { GridItemSpan(maxLineSpan) }) {
                    HeaderItem(header)
                }
                // Messages are typed by class, as in the list. The item content gets the group's
                // list, the activity and the view model, and is called with the grid item scope
                // and the index within the group, not within the whole grid.
                itemsIndexed(
                    tuiMessageBeans,
                    contentType = { _, tuiMessageBean ->
                        tuiMessageBean::class.java
                    }
                ) { index, _ ->
                    ChatImageVideoHistoryItemContent(tuiMessageBeans, this@ChatHistoryCategoryActivity, viewModel).invoke(this, index)
                }
            }
            // 加载完成且无内容时才显示空视图
            if (uiLoadState !is UIState.Loading && historyItems.isEmpty()) {
                // Spans the full row so the centered image and text are not squeezed into one of
                // the four columns.
                item(
                    key = "empty",
                    span = { GridItemSpan(maxLineSpan) },
                    contentType = "emptyView"
                ) {
                    // 空视图
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Image(
                                painter = painterResource(id = com.jallano.lib.common.R.drawable.common_empty_collcation),
                                contentDescription = "empty",
                                modifier = Modifier.size(120.dp)
                            )
                            Spacer(modifier = Modifier.height(10.dp))
                            Text(
                                text = "暂无照片或视频",
                                color = Color.Gray,
                                style = MaterialTheme.typography.bodyMedium,
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 日期 item
     *
     * @param month 标题
     */
    @Composable
    fun HeaderItem(month: String) {
        // The row is 44dp tall with its text aligned to the bottom, so the space above a header is
        // larger than the space below it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            Text(
                text = month,
                modifier = Modifier.padding(start = 16.dp, bottom = 8.dp),
                color = Color(0xFF999999),
                style = MaterialTheme.typography.titleMedium,
            )
        }
    }

    /**
     * 图片 item
     *
     * @param message 消息
     * @param onClickItem 点击回调
     */
    @Composable
    fun ImageItem(message: ImageMessageBean, onClickItem: (TUIMessageBean) -> Unit) {
        // Both states are remembered per cell and keep their values across recompositions. A new
        // path written into imagePath makes the AsyncImage below load that path.
        val imagePath = remember { mutableStateOf<String?>("") }
        val downloadImageCallback = remember { mutableStateOf<TUIValueCallback<Any>?>(null) }
        // 图片路径: the picture on this device, downloaded first when it isn't there
        LaunchedEffect(message) {
            // Keyed on the message, so a cell that is given another message starts a new download
            // task, and the task receives both states.
            ImageItemDownloadTask(message, imagePath, downloadImageCallback).download()
        }
        // 生命周期
        DisposableEffect(downloadImageCallback) {
            // Keyed on the remembered state holder rather than its value, so the effect is set up
            // once when the cell enters composition, and storing a new callback does not restart
            // it. Its cleanup, built by ImageItemDisposeEffect from the same holder, runs when the
            // cell leaves.
            ImageItemDisposeEffect(downloadImageCallback)
        }
        Box(
            modifier = Modifier.debounceClickable {
                onClickItem(message)
            },
            contentAlignment = Alignment.Center
        ) {
            // Gray shows both while loading and on failure, and the picture is cropped to fill a
            // square.
            AsyncImage(
                model = imagePath.value,
                contentDescription = "image",
                modifier = Modifier.aspectRatio(1f),
                placeholder = ColorPainter(Color.Gray),
                error = ColorPainter(Color.Gray),
                contentScale = ContentScale.Crop
            )
        }
    }

    /**
     * 视频 item
     *
     * @param message 消息
     * @param onClickItem 点击回调
     */
    @Composable
    fun VideoItem(message: VideoMessageBean, onClickItem: (TUIMessageBean) -> Unit) {
        val snapshotPath = remember { mutableStateOf<String?>("") }
        val downloadSnapshotCallback = remember { mutableStateOf<TUIValueCallback<Any>?>(null) }
        // Formatted once, when the cell is first composed. remember has no key, so the text is not
        // worked out again later.
        val videoDuration = remember { DateTimeUtil.formatSecondsTo00(message.duration) }
        // 图片路径
        LaunchedEffect(message) {
            // Same pattern as ImageItem: the task is keyed on the message and gets the snapshot
            // path and callback states.
            VideoSnapshotDownloadTask(message, snapshotPath, downloadSnapshotCallback).download()
        }
        // 生命周期
        DisposableEffect(downloadSnapshotCallback) {
            // Keyed on the remembered holder, so the effect is set up once per cell and
            // VideoSnapshotDisposeEffect's cleanup runs when the cell leaves composition.
            VideoSnapshotDisposeEffect(downloadSnapshotCallback)
        }
        Box(
            modifier = Modifier.debounceClickable {
                onClickItem(message)
            },
            contentAlignment = Alignment.Center
        ) {
            // Square, cropped snapshot, shown gray while loading or after a failure.
            AsyncImage(
                model = snapshotPath.value,
                contentDescription = "snapshot",
                modifier = Modifier.aspectRatio(1f),
                placeholder = ColorPainter(Color.Gray),
                error = ColorPainter(Color.Gray),
                contentScale = ContentScale.Crop
            )
            // 时长
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 播放图标
                Image(
                    painter = painterResource(id = R.drawable.chat_ic_message_history_video_play),
                    contentDescription = "playVideo",
                    modifier = Modifier
                        .size(12.dp)
                )
                Spacer(modifier = Modifier.width(2.dp))
                // The duration sits in the bottom-left corner over the snapshot, 4dp in from the
                // edges, after the 12dp play icon.
                Text(
                    text = videoDuration,
                    color = Color.White,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }
    }

    /**
     * 链接 item
     *
     * @param message 消息
     * @param onClickItem 点击回调
     */
    @Composable
    fun LinkItem(message: TextMessageBean, onClickItem: (TUIMessageBean) -> Unit) {
        // messageTime is in seconds and formatCalendar takes milliseconds, so it is multiplied by 1000. For
        // example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
        val strTime = remember(message.messageTime) { (message.messageTime * 1000).formatCalendar() }
        // A fixed 72dp block: sender and time on the first line, link text on the second, pushed
        // apart by SpaceBetween.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = 16.dp, vertical = 15.dp)
                .debounceClickable {
                    onClickItem(message)
                },
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The avatar URL comes from AppConfig.getUserAvatar applied to the message's
                    // faceUrl. The default avatar shows while loading and on error, clipped to a
                    // 16dp circle.
                    AsyncImage(
                        model = AppConfig.getUserAvatar(message.faceUrl),
                        contentDescription = "avatar",
                        modifier = Modifier
                            .size(16.dp)
                            .clip(CircleShape),
                        placeholder = painterResource(com.jallano.lib.common.R.drawable.common_ic_default_user_avatar),
                        error = painterResource(com.jallano.lib.common.R.drawable.common_ic_default_user_avatar),
                        contentScale = ContentScale.Crop
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = message.userDisplayName,
                        color = TEXT_BBBBBBBB,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
                // The time is placed at the far end of the first line, opposite the sender.
                Text(
                    text = strTime,
                    color = TEXT_BBBBBBBB,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            // The link text is cut to one line with an ellipsis, in the primary color.
            Text(
                text = message.text,
                color = lightPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    /**
     * Draws a file message as a 72dp row: a 48dp file icon, then the file name above a line with
     * sender, size and send time.
     */
    @Composable
    fun FileItem(message: FileMessageBean, onClickItem: (TUIMessageBean) -> Unit) {
        // fileSize is widened to Long for FileUtil.formatFileSize and formatted once per cell,
        // since remember has no key.
        val fileSize = remember { FileUtil.formatFileSize(message.fileSize.toLong()) }
        // Same seconds-to-milliseconds step as LinkItem, worked out again only when messageTime
        // changes.
        val strTime = remember(message.messageTime) { (message.messageTime * 1000).formatCalendar() }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .debounceClickable {
                    onClickItem(message)
                },
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(id = com.jallano.lib.common.R.drawable.common_ic_file),
                contentDescription = "file",
                modifier = Modifier.size(48.dp)
            )
            Spacer(modifier = Modifier.width(12.dp))
            // fillMaxSize takes the rest of the row's width and the height left inside the
            // padding, 72 minus 2 × 12 = 48dp, and SpaceAround spreads the two lines across it.
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.SpaceAround,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = message.fileName,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge,
                )
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The sender is capped at 100dp and ellipsized so that a long name cannot push
                    // the size and time off the row.
                    Text(
                        text = message.userDisplayName,
                        modifier = Modifier.widthIn(max = 100.dp),
                        color = TEXT_BBBBBBBB,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = fileSize,
                        color = TEXT_BBBBBBBB,
                        style = MaterialTheme.typography.bodySmall
                    )
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = strTime,
                        color = TEXT_BBBBBBBB,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        }
    }

    /**
     * Design-time preview at 360 by 256 dp, showing the tab container on a white background inside
     * WhisperTheme.
     */
    @Preview(widthDp = 360, heightDp = 256, showBackground = true)
    @Composable
    private fun PreviewContent() {
        WhisperTheme {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White),
                contentAlignment = Alignment.TopStart
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // 聊天记录内容
                    ChatHistoryContainer()
                }
            }
        }
    }
}
