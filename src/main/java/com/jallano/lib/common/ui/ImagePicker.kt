/*
 * Shows picked images and videos as tiles in an eight-column grid that does not scroll. Each tile
 * has a delete badge, and an add tile appears while more items are allowed. ImagePicker copies
 * mediaList into a snapshot state list. Deleting a tile or getting a picker result edits that list
 * and then hands it to onMediaListChanged. Tapping a tile turns the whole list into MediaInfo
 * values in toMediaDetail and routes to the media detail screen with the tapped index, while
 * MediaPickerContentContainer gives every tile a square ConstraintLayout for pinning its icons.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintLayoutScope
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.decode.VideoFrameDecoder
import com.luck.picture.lib.entity.LocalMedia
import com.therouter.TheRouter
import com.jallano.api.model.MediaInfo
import com.jallano.lib.base.utils.FileUtil
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.base.utils.PictureSelectorUtils
import com.jallano.lib.common.R
import com.jallano.lib.common.utils.debounceClickable
import kotlinx.coroutines.launch

private const val TAG = "ImagePicker"

/**
 * 图片选择器（支持图片+视频混合选择）
 *
 * 功能：
 * - 网格布局（一行8列）
 * - 支持图片和视频混合选择
 * - 播放按钮：视频播放按钮
 * - 图片跳转预览/普通预览
 * - 删除
 * - 添加
 * @param modifier Modifier
 * @param maxSize Int 最大尺寸（一种类型的素材个数最大）
 * @param mediaList List<LocalMedia> 图片或视频列表
 * @param showVideo Boolean 是否显示视频
 * @param onMediaListChanged Function1<List<LocalMedia>, Unit> 更新图片或视频列表回调
 */
@Composable
fun ImagePicker(
    modifier: Modifier = Modifier,
    // 最大尺寸
    maxSize: Int = 9,
    // 是否显示视频
    showVideo: Boolean = false,
    // 图片或视频列表
    mediaList: List<LocalMedia> = emptyList(),
    // 更新图片或视频列表
    onMediaListChanged: (List<LocalMedia>) -> Unit
) {
    // Read here because the click lambda runs outside composition, where LocalContext cannot be
    // read.
    val context = LocalContext.current
    // The picker calls run in a coroutine from this scope, which is cancelled when ImagePicker
    // leaves the composition.
    val scope = rememberCoroutineScope()
    // A snapshot state list, so removals and picker results made through it redraw the grid; the
    // caller only learns of them through onMediaListChanged.
    val selectedMediaList = mediaList.toMutableStateList()
    val deleteIconSize = 16.dp
    val topPadding = 4.dp
    val spacing = 9.dp
    // derivedStateOf reads the list, so it re-evaluates when items are added or removed. Example
    // with maxSize 9 and showVideo true: one video gives singleVideo true and hides the add tile,
    // while one image gives 1 < 9 and shows it.
    val showAdd by remember(showVideo, selectedMediaList) {
        derivedStateOf {
            if (showVideo) {
                // 是否只有一个视频
                val singleVideo =
                    selectedMediaList.size == 1 && FileUtil.isVideo(selectedMediaList.first().mimeType)
                // Here maxSize limits images and videos counted together.
                !singleVideo && selectedMediaList.size < maxSize
            } else {
                selectedMediaList.size < maxSize
            }
        }
    }


    // Spans fill the eight columns. Three images (2 each) plus the add tile (2) make one full row,
    // and a video (5) leaves room for one image. Scrolling is off, so the modifier must give the
    // grid enough height for every row.
    LazyVerticalGrid(
        columns = GridCells.Fixed(8),
        modifier = modifier,
        contentPadding = PaddingValues(top = topPadding),
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
        userScrollEnabled = false
    ) {
        //图片
        itemsIndexed(
            selectedMediaList,
            key = { _, item -> item.id },
            span = { _, item ->
                // 视频占5个格子，图片占2个格子
                val spanCount = if (FileUtil.isVideo(item.mimeType)) 5 else 2
                GridItemSpan(spanCount)
            }
        ) { index, media ->
            MediaPickerContentContainer(modifier = Modifier.animateItem()) {
                // Only the play and delete icons need references; the thumbnail fills the
                // container without constraints.
                val delete = createRef()
                val play = createRef()
                val isVideo = FileUtil.isVideo(media.mimeType)
                // VideoFrameDecoder lets Coil draw a frame from a video path when no thumbnail
                // path is set. The remembered path is kept per item slot, and slots are keyed by
                // item.id.
                AsyncImage(
                    imageLoader = ImageLoader.Builder(/* context = */ LocalContext.current)
                        .components {
                            add(VideoFrameDecoder.Factory())
                        }.build(),
                    model = ImageUtil.getOssUrl(remember {
                        // 视频用缩略图，图片直接显示
                        if (!media.videoThumbnailPath.isNullOrBlank()) {
                            media.videoThumbnailPath
                        } else {
                            media.availablePath
                        }
                    }
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.dp))
                        .debounceClickable {
                            // The index is the tile's position in selectedMediaList, and
                            // toMediaDetail keeps that order, so it points at the same item on the
                            // detail screen.
                            toMediaDetail(index, selectedMediaList)
                        },
                    contentScale = ContentScale.Crop
                )
                //播放按钮，只有视频才显示
                if (isVideo) {
                    // Linking all four sides to the parent centres the 48dp play icon on the video
                    // tile.
                    Image(
                        painter = painterResource(id = R.drawable.common_ic_video_play_btn),
                        contentDescription = "play",
                        modifier = Modifier
                            .size(48.dp)
                            .constrainAs(play) {
                                start.linkTo(parent.start)
                                end.linkTo(parent.end)
                                top.linkTo(parent.top)
                                bottom.linkTo(parent.bottom)
                            }
                    )
                }
                Image(
                    painter = painterResource(id = R.drawable.common_ic_image_delete),
                    contentDescription = "deleteImage",
                    modifier = Modifier
                        .size(deleteIconSize)
                        .constrainAs(delete) {
                            // The negative margins push the badge 4dp past the tile's top-right
                            // corner; the grid's 4dp top padding leaves room for it on the first
                            // row.
                            top.linkTo(parent.top, margin = -4.dp)
                            end.linkTo(parent.end, margin = -4.dp)
                        }
                        .clickable {
                            // Removes by equality and then passes the same state list instance to
                            // the callback.
                            selectedMediaList.remove(media)
                            onMediaListChanged(selectedMediaList)
                        }
                )
            }
        }

        //添加图标
        if (showAdd) {
            //添加图标
            item(key = "add", span = { GridItemSpan(2) }) {
                // The add tile uses the same square container and two-column span as an image.
                MediaPickerContentContainer(modifier = Modifier.animateItem()) {
                    //添加图标
                    Image(
                        painter = painterResource(id = R.drawable.common_ic_image_add),
                        contentDescription = "pickImage",
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                scope.launch {
                                    // Without video only images can be picked; with video the
                                    // mixed picker is used. Both get the current list and maxSize
                                    // as the limit.
                                    val list: List<LocalMedia> = if (!showVideo) {
                                        PictureSelectorUtils.pictureSelectorImager(
                                            context = context,
                                            maxNum = maxSize,
                                            uriList = selectedMediaList
                                        )
                                    } else {
                                        PictureSelectorUtils.pictureSelectorAll(
                                            context = context,
                                            maxNum = maxSize,
                                            isWithSelectVideoImage = true,
                                            uriList = selectedMediaList
                                        )
                                    }
                                    // The picker result replaces the whole list instead of being
                                    // appended, so it is taken as the full new selection.
                                    selectedMediaList.clear()
                                    selectedMediaList.addAll(list)
                                    onMediaListChanged(selectedMediaList)
                                }
                            },
                        contentScale = ContentScale.Crop
                    )
                }
            }
        }
    }
}

/**
 * Builds the detail-screen model in list order. A video uses the same thumbnail fallback as the
 * grid tile, with availablePath as the playable source, and an image carries only availablePath.
 */
private fun toMediaDetail(index: Int, selectedMediaList: List<LocalMedia>) {
    val mediaList = selectedMediaList.map { item ->
        if (FileUtil.isVideo(item.mimeType)) {
            val thumbnail = if (!item.videoThumbnailPath.isNullOrBlank()) {
                item.videoThumbnailPath
            } else {
                item.availablePath
            }
            MediaInfo.Video(thumbnail!!, item.availablePath)
        } else {
            MediaInfo.Image(item.availablePath)
        }
    }
    // The index and the converted list go to the "common/mediaDetail" route as extras named
    // "index" and "mediaList".
    TheRouter.build("common/mediaDetail")
        .withInt("index", index)
        .withObject("mediaList", mediaList)
        .navigation()
}

/**
 * Sample call with a limit of 10, one default LocalMedia and a callback that ignores changes.
 */
@Composable
private fun PreviewImagePicker() {
    ImagePicker(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = Color.White),
        maxSize = 10,
        mediaList = listOf(LocalMedia()),
        onMediaListChanged = { media ->

        }
    )
}

/**
 * The width comes from the grid cell span, and aspectRatio(1f) sets the height to match. So a
 * five-column video tile is also taller than a two-column image tile.
 */
@Composable
private fun MediaPickerContentContainer(
    modifier: Modifier = Modifier,
    content: @Composable ConstraintLayoutScope.() -> Unit,
) {
    ConstraintLayout(
        modifier = modifier
            .aspectRatio(1f)
            .fillMaxWidth(),
        content = content
    )
}
