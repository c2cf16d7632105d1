/*
 * Shows a full-screen, swipeable gallery of images and videos; the list and the start page arrive
 * as routing arguments. Content builds a HorizontalPager over mediaList, starting at initialIndex.
 * An image page is zoomable and closes the screen on tap, and a video page streams its URL with a
 * player that hides the subtitle and track buttons. ImageItem writes to the shared
 * userScrollEnabled state and Content reads it, so zooming an image locks paging. initData makes
 * the system bar icons light and sets a white close icon on the view model returned by
 * getViewModel.
 */
package com.jallano.lib.common.ui.media

import androidx.activity.viewModels
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowInsetsControllerCompat

import com.therouter.router.Autowired
import com.jallano.api.model.MediaInfo
import com.jallano.lib.base.ui.BaseViewModel
import com.jallano.lib.base.ui.theme.BG_FFFFFFFF
import com.jallano.lib.base.ui.theme.contactsScan2ScanBG
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.base.BaseComposeActivity
import com.jallano.lib.common.base.BaseEmptyViewModel

import io.sanghun.compose.video.VideoPlayer
import io.sanghun.compose.video.controller.VideoPlayerControllerConfig
import io.sanghun.compose.video.uri.VideoPlayerMediaItem

import me.saket.telephoto.zoomable.ZoomSpec
import me.saket.telephoto.zoomable.coil.ZoomableAsyncImage
import me.saket.telephoto.zoomable.rememberZoomableImageState
import me.saket.telephoto.zoomable.rememberZoomableState

class MediaDetailActivity : BaseComposeActivity() {

    /**
     * Page shown first, filled from the argument named "index"; it defaults to 0.
     */
    @Autowired(name = "index")
    @JvmField
    var initialIndex: Int = 0
    private val emptyViewModel  by viewModels<BaseEmptyViewModel>()
    @Autowired
    @JvmField
    var mediaList = listOf<MediaInfo>()

    /**
     * Lives on the activity rather than in composition so that both Content and each ImageItem see
     * the same state.
     */
    private val userScrollEnabled = mutableStateOf(true)

    @Composable
    override fun getContainerColor(): Color {
        return MaterialTheme.colorScheme.contactsScan2ScanBG
    }

    @Composable
    override fun getTitleContainerColor(): Color {
        return Color.Transparent
    }

    override fun getTopPadding(): Dp {
        return 0.dp
    }

    override fun initData() {
        window?.let {
            // Passing false gives light icons, which stay readable over the dark gallery
            // background.
            WindowInsetsControllerCompat(window, window.decorView).apply { isAppearanceLightStatusBars = false
                isAppearanceLightNavigationBars = false}
        }
        emptyViewModel.setBackIcon(com.jallano.lib.base.R.drawable.base_close)
        emptyViewModel.setBackIconTint(BG_FFFFFFFF)
    }

    companion object {
        private const val TAG = "MediaDetailActivity"
    }

    @Composable
    override fun BoxScope.Content() {
        // pageCount is a lambda, so the pager reads mediaList.size each time it needs the count.
        val pagerState = rememberPagerState(
            initialPage = initialIndex,
            pageCount = { mediaList.size }
        )
        // This remembers the activity's existing state object rather than a copy, so a write from
        // an image page recomposes the pager.
        val scrollEnabled by remember { userScrollEnabled }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.fillMaxSize(),
            userScrollEnabled = scrollEnabled
        ) { page ->
            val media = mediaList[page]
            when (media) {
                is MediaInfo.Image -> ImageItem(media, onClickItem = { finish() })
                is MediaInfo.Video -> VideoItem(media)
            }
        }
    }

    override fun getViewModel(): BaseViewModel {
        return emptyViewModel
    }

    @Composable
    private fun ImageItem(imageInfo: MediaInfo.Image, onClickItem: () -> Unit) {
        //解决图片放大后再左右滑动和Pager的滑动事件冲突的问题，保存初始缩放比例，放大后禁止Pager滑动
        var lastFraction by remember { mutableStateOf<Float?>(null) }
        // Delegating to the shared state means assigning scrollEnabled here toggles swiping in
        // Content.
        var scrollEnabled by remember { this.userScrollEnabled }
        val zoomableState = rememberZoomableState(ZoomSpec(maxZoomFactor = 4f))
        val zoomFactor = zoomableState.zoomFraction
        // 记录初始缩放比例
        LaunchedEffect(zoomFactor) {
            // zoomFraction is null until the image has been measured; the first non-null value is
            // kept as the unzoomed baseline.
            if(lastFraction == null && zoomableState.zoomFraction != null) {
                lastFraction = zoomableState.zoomFraction
            }
            // 当初始比例或没有图片时，或滑动比例小于初始比例，才让Pager滑动
            val lastFractionValue = lastFraction ?: 0f
            val currentFraction = zoomableState.zoomFraction
            // For example, with a baseline of 0.0 swiping is allowed at 0.0, blocked after zooming
            // to 0.5, and allowed again once the image is back at 0.0.
            scrollEnabled = (currentFraction == null || currentFraction <= lastFractionValue)
        }
        val zoomableImageState = rememberZoomableImageState(zoomableState)
        // The click handler is remembered per onClickItem so it is not rebuilt on every
        // recomposition; a tap finishes the activity.
        ZoomableAsyncImage(
            model = ImageUtil.getOssUrl(imageInfo.path),
            contentDescription = "media",
            modifier = Modifier.fillMaxSize(),
            state = zoomableImageState,
            onClick = remember(onClickItem) {
                { _: Offset ->
                    onClickItem.invoke()
                }
            },
        )
    }

    @Composable
    private fun VideoItem(videoInfo: MediaInfo.Video) {
        // Each video page has its own player with a one-item list, which is why the next and
        // previous track buttons are hidden.
        VideoPlayer(
            modifier = Modifier.fillMaxSize(),
            mediaItems = listOf(
                VideoPlayerMediaItem.NetworkMediaItem(
                    url = ImageUtil.getOssUrl(videoInfo.videoPath),
                )
            ),
            controllerConfig = VideoPlayerControllerConfig.Default.copy(
                showSubtitleButton = false,
                showBackTrackButton = false,
                showNextTrackButton = false,
            ),
        )
    }
}
