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
import com.jallano.lib.base.ui.theme.getLightBg
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.datamodel.UIState
import com.jallano.lib.common.ui.WtPrimaryScrollableTabRow
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.lib.common.utils.getTimeFormatText
import com.jallano.module.chat.R
import com.jallano.module.chat.model.ChatHistoryCategory
import kotlinx.coroutines.launch
import java.util.Date

/**
 * @description 聊天信息-聊天记录页面
 */
class ChatHistoryCategoryActivity : BaseComposeActivity() {
    companion object {
        private const val TAG = "ChatHistoryActivity"
        private const val IMAGE_VIDEO_COLUMN = 4
    }

    override val viewModel: ChatHistoryViewModel by viewModels()

    @JvmField
    var categories: List<ChatHistoryCategory> = emptyList()

    @JvmField
    var chatType: Int? = 1

    @JvmField
    var chatId: String = ""

    @JvmField
    var chatName: String = ""

    @JvmField
    var chatFaceUrl: String = ""

    @JvmField
    var initialPage: Int = 0

    override fun initData() {
        viewModel.updateChatInfo(chatId, chatName, chatFaceUrl, chatType)
    }

    override fun getTitleText(): String = getString(R.string.chat_history_category_title)

    @Composable
    override fun getContainerColor(): Color {
        return getLightBg(MaterialTheme.colorScheme)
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
        val coroutineScope = rememberCoroutineScope()
        // Tab的滑动状态
        val pagerState = rememberPagerState(initialPage = initialPage) {
            categories.size
        }
        Column(modifier = Modifier.fillMaxWidth()) {
            WtPrimaryScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = getLightBg(MaterialTheme.colorScheme),
                contentColor = getLightBg(MaterialTheme.colorScheme),
                edgePadding = 0.dp,
                divider = {},
                tabs = {
                    categories.forEachIndexed { index, category ->
                        val selected = pagerState.currentPage == index
                        Tab(
                            selected = selected,
                            onClick = {
                                coroutineScope.launch {
                                    // 滚动 Tab 到指定页面
                                    pagerState.scrollToPage(index)
                                }
                            },
                            text = {
                                CategoryTabTitle(
                                    category,
                                    selected
                                )
                            },
                        )
                    }
                },
            )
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
        // The view model key is built from the category id, so each tab gets its own instance with
        // its own list and scroll state. Two categories with the same id would share one instance
        // and overwrite each other's message type.
        val viewModel: ChatHistoryCategoryViewModel = viewModel(key = "{${category.id}}")
        val historyItems = viewModel.chatHistoryList
        // The state is read once through remember without a key, so this stays bound to the
        // statePage of the view model that was current on first composition.
        val uiLoadState by remember { viewModel.statePage }
        val listState = viewModel.listState
        // 空内容提示文本
        val emptyTips by remember(category.id) {
            derivedStateOf {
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
            // The chat and message type must be set before loading, because loadChatHistory runs
            // right after in the same effect. Because the effect is keyed on the category, a new
            // category object sets the type and loads again.
            viewModel.updateMessageType(chatId, chatType, category.id)
            viewModel.loadChatHistory()
        }
        // 生命周期
        DisposableEffect(Unit) {
            // On dispose the saved scroll position is reset to the top, so the next time this page
            // is composed it starts at the first item even though the view model and its list
            // state outlive the composable.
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
            // The content type is the runtime class of each message, so the lazy list reuses item
            // slots only between messages of the same class.
            itemsIndexed(
                historyItems,
                contentType = { _, tuiMessageBean ->
                    tuiMessageBean::class.java
                },
            ) { _, tuiMessageBean ->
                when (tuiMessageBean) {
                    is ImageMessageBean -> {
                        ImageItem(message = tuiMessageBean) {
                        }
                    }

                    is VideoMessageBean -> {
                        VideoItem(message = tuiMessageBean) {
                        }
                    }

                    is FileMessageBean -> {
                        FileItem(message = tuiMessageBean) {
                        }
                    }

                    is TextMessageBean -> {
                        LinkItem(message = tuiMessageBean) {
                        }
                    }
                }
            }
            // 加载完成且无内容时才显示空视图
            if (uiLoadState !is UIState.Loading && historyItems.isEmpty()) {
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
                                painter = painterResource(id = R.drawable.ic_common_empty),
                                contentDescription = "empty",
                                modifier = Modifier.size(120.dp)
                            )
                            Spacer(modifier = Modifier.height(10.dp))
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
        // Same per-category keying as the list page; this grid view model holds its own grouped
        // items and grid state.
        val viewModel: ChatImageVideoHistoryViewModel = viewModel(key = "{${category.id}}")
        val historyItems = viewModel.chatHistoryList
        val uiLoadState by remember { viewModel.statePage }
        val gridState = viewModel.gridState
        // 初始化加载
        LaunchedEffect(category) {
            viewModel.updateMessageType(chatId, chatType, category.id)
            viewModel.loadChatHistory()
        }
        // 生命周期
        DisposableEffect(Unit) {
            // Resets the grid to its first item when this page leaves composition, for the same
            // reason as the list page.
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
        LazyVerticalGrid(
            columns = GridCells.Fixed(count = IMAGE_VIDEO_COLUMN),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(3.dp),
            horizontalArrangement = Arrangement.spacedBy(3.dp),
        ) {
            // Each entry pairs a header with its messages. The header text is also used as the
            // lazy item key, so two groups with the same header would break the grid, which
            // requires unique keys.
            historyItems.forEach { (header, tuiMessageBeans) ->
                item(key = header, span = { GridItemSpan(maxLineSpan) }) {
                    HeaderItem(header)
                }
                itemsIndexed(
                    tuiMessageBeans,
                    contentType = { _, tuiMessageBean ->
                        tuiMessageBean::class.java
                    }
                ) { _, tuiMessageBean ->
                    when (tuiMessageBean) {
                        is ImageMessageBean -> {
                            ImageItem(message = tuiMessageBean) {
                            }
                        }

                        is VideoMessageBean -> {
                            VideoItem(message = tuiMessageBean) {
                            }
                        }

                        else -> {}
                    }
                }
            }
            // 加载完成且无内容时才显示空视图
            if (uiLoadState !is UIState.Loading && historyItems.isEmpty()) {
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
                                painter = painterResource(id = R.drawable.ic_common_empty),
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
        var imagePath by remember { mutableStateOf("") }
        var downloadImageCallback by remember { mutableStateOf<TUIValueCallback<Any>?>(null) }
        // 图片路径
        LaunchedEffect(message) {
            // thumbPath and thumbUrl are compared with isEmpty() == true, so a null value does not
            // count as empty. A null path goes to the else branch, and a null URL starts a
            // thumbnail download.
            if (message.thumbPath?.isEmpty() == true) {
                if (message.thumbUrl?.isEmpty() == true) {
                } else {
                    // The callback writes the downloaded local path into state, which recomposes
                    // the AsyncImage with the file. Errors are ignored and leave the gray
                    // placeholder in place.
                    val callback = object : TUIValueCallback<Any> {
                        override fun onSuccess(obj: Any?) {
                            obj?.let {
                                imagePath = it as String
                            }
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {

                        }
                    }
                    downloadImageCallback = callback
                    // 下载图片数据
                    message.downloadThumb(callback)
                }
            } else {
                // A thumbnail that is already on disk is shown directly with no download.
                imagePath = message.thumbPath
            }
        }
        // 生命周期
        DisposableEffect(downloadImageCallback) {
            onDispose {
                // 清理下载回调
                downloadImageCallback = null
            }
        }
        Box(
            modifier = Modifier.debounceClickable {
                onClickItem(message)
            },
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = imagePath,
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
        var snapshotPath by remember { mutableStateOf("") }
        var downloadSnapshotCallback by remember { mutableStateOf<TUIValueCallback<Any>?>(null) }
        // remember has no key, so the formatted duration belongs to the first message this slot
        // composed. If the slot is reused for another message, the old duration stays on screen.
        val videoDuration = remember { DateTimeUtil.formatSecondsTo00(message.duration) }
        // 图片路径
        LaunchedEffect(message) {
            // Same rule as the image thumbnail: a cover that is already local is used directly.
            // Otherwise the cover is downloaded when the snapshot URL is null or not empty.
            if (message.snapshotPath?.isEmpty() == true) {
                if (message.snapshotUrl?.isEmpty() == true) {
                } else {
                    val callback = object : TUIValueCallback<Any> {
                        override fun onSuccess(obj: Any?) {
                            obj?.let {
                                snapshotPath = it as String
                            }
                        }

                        override fun onError(errorCode: Int, errorMessage: String) {

                        }
                    }
                    downloadSnapshotCallback = callback
                    // 下载视频封面数据
                    message.downloadSnapshot(callback)
                }
            } else {
                snapshotPath = message.snapshotPath
            }
        }
        // 生命周期
        DisposableEffect(downloadSnapshotCallback) {
            onDispose {
                // 清理下载回调
                downloadSnapshotCallback = null
            }
        }
        Box(
            modifier = Modifier.debounceClickable {
                onClickItem(message)
            },
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = snapshotPath,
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
        // messageTime is in seconds and Date takes milliseconds, so it is multiplied by 1000. For
        // example, 1,700,000,000 s becomes 1,700,000,000,000 ms.
        val strTime = remember(message.messageTime) { getTimeFormatText(Date(message.messageTime * 1000)) }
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
                Text(
                    text = strTime,
                    color = TEXT_BBBBBBBB,
                    style = MaterialTheme.typography.bodySmall
                )
            }
            Text(
                text = message.text,
                color = lightPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }

    @Composable
    fun FileItem(message: FileMessageBean, onClickItem: (TUIMessageBean) -> Unit) {
        // remember has no key, so the formatted size is computed once per slot. fileSize is
        // widened to Long before formatting.
        val fileSize = remember { FileUtil.formatFileSize(message.fileSize.toLong()) }
        // Seconds are converted to milliseconds the same way as in the link item, and the result
        // is recomputed when messageTime changes.
        val strTime = remember(message.messageTime) { getTimeFormatText(Date(message.messageTime * 1000)) }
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
                    // The sender name is capped at 100 dp, so a long name cannot push the file
                    // size and time out of the row.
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
