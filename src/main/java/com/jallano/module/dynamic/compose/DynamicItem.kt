/*
 * Renders one post in a feed as a tappable card. `DynamicItem` stacks a header row from
 * `UserInfo`, optional text, an image block from `ImageContainer`, a video block from
 * `VideoContainer` and a divider. Both media blocks draw their pictures through `ImageItem`, which
 * loads each address with Coil after passing it through `AppConfig.getUserAvatar`. Nothing here
 * navigates. Every tap is reported through the callbacks given to `DynamicItem`: the card sends
 * the post id, the header sends user id and nickname, and media taps send a start index plus the
 * media wrapped as `MediaInfo` values.
 */
package com.jallano.module.dynamic.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jallano.api.config.AppConfig
import com.jallano.api.model.MediaInfo
import com.jallano.lib.base.ui.theme.TEXT_BBBBBBBB
import com.jallano.lib.common.ui.HeadImage
import com.jallano.lib.common.ui.UsernameRow
import com.jallano.lib.common.utils.debounceClickable
import com.jallano.module.dynamic.R
import com.jallano.module.dynamic.model.DynamicInfo

@Composable
fun DynamicItem(
    dynamic: DynamicInfo,
    showMore: Boolean = true,
    onClickDynamic: (String) -> Unit,
    onClickUser: (String, String) -> Unit,
    onClickMore: () -> Unit,
    onClickMedia: (Int, List<MediaInfo>) -> Unit,
) {
    // Flag for whether the image block is drawn, recomputed only when the images list changes.
    val hasContent = remember(dynamic.images) {
        dynamic.images.isNotEmpty()
    }
    // A video is shown only when both the video address and its snapshot are non-blank. The result
    // is re-evaluated only when `dynamic.video` changes, not when the snapshot alone does.
    val hasVideo = remember(dynamic.video) {
        dynamic.video.isNotBlank() && dynamic.videoSnapShot.isNotBlank()
    }
    // Taps anywhere on the card report the post id through `onClickDynamic`. The avatar, name,
    // more icon and media carry their own click handlers for their regions.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .debounceClickable {
                onClickDynamic(dynamic.id)
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The inner column carries the card padding. Content below the header is indented 52.dp,
        // which is the 44.dp avatar plus the 8.dp start padding of the name column, so it lines up
        // under the username.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 20.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // 用户信息
            UserInfo(
                avatar = dynamic.avatar,
                name = dynamic.nickname,
                time = dynamic.time,
                showMore = showMore,
                onClickUser = {
                    onClickUser(dynamic.userId, dynamic.nickname)
                },
                onClickMore = onClickMore,
            )
            // 文字内容
            if (dynamic.content.isNotBlank()) {
                // The text is shown only when it has non-whitespace characters, so a content of
                // spaces adds no gap.
                dynamic.content.let {
                    Text(
                        modifier = Modifier.padding(top = 10.dp, start = 52.dp),
                        text = it,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
            // 图片内容
            if (hasContent) {
                // Images are capped at 800.dp tall here, and `ImageContainer` applies its own
                // 1000.dp cap to the grid inside.
                ImageContainer(
                    modifier = Modifier
                        .padding(top = 8.dp, start = 52.dp)
                        .fillMaxWidth()
                        .heightIn(max = 800.dp),
                    imageList = dynamic.images,
                    onClickMedia = onClickMedia
                )
            }
            // This check is independent of the image check, so a post with both images and a video
            // shows the image block first and the 213.dp video block below it.
            if (hasVideo) {
                VideoContainer(
                    modifier = Modifier
                        .padding(top = 8.dp, start = 52.dp)
                        .fillMaxWidth()
                        .height(213.dp),
                    video = dynamic.video,
                    videSnapshot = dynamic.videoSnapShot,
                    onClickMedia = onClickMedia
                )
            }
        }
        // The divider sits outside the padded column, so it spans the card width minus 16.dp on
        // each side.
        HorizontalDivider(
            modifier = Modifier
                .padding(horizontal = 16.dp),
            thickness = 2.dp,
            color = Color(0xFFF8F8FA)
        )
    }
}

/**
 * Builds a fixed 44.dp-high header row with the avatar, a name-and-time column that takes the
 * leftover width through `weight(1f)`, and an optional more icon. The avatar and the name both
 * call the same `onClickUser`.
 */
@Composable
private fun UserInfo(
    avatar: String,
    name: String,
    time:String,
    showMore: Boolean,
    modifier: Modifier = Modifier,
    onClickUser: () -> Unit,
    onClickMore: () -> Unit,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        HeadImage(
            model = avatar,
            modifier = Modifier
                .size(44.dp)
                .debounceClickable {
                    onClickUser()
                },
        )
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f),
            horizontalAlignment = Alignment.Start
        ) {
            UsernameRow(
                name = name,
                0,
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.SemiBold
                ),
                modifier = Modifier.debounceClickable {
                    onClickUser()
                }
            )
            // The time is kept to one line with an ellipsis. `fill = false` lets it take less than
            // its share of the column, so it never stretches to fill the 44.dp row.
            Text(
                modifier = Modifier
                    .padding(top = 4.dp)
                    .weight(1f, fill = false),
                color = TEXT_BBBBBBBB,
                style = MaterialTheme.typography.titleSmall,
                text = time,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The more icon is drawn only when `showMore` is true; otherwise the name column extends
        // to the row end.
        if (showMore) {
            Image(
                modifier = Modifier
                    .size(28.dp)
                    .debounceClickable { onClickMore() },
                painter = painterResource(R.drawable.dynamic_ic_more),
                contentDescription = "delete"
            )
        }
    }
}

/**
 * Lays out a list of image addresses in one of three ways. An empty list draws nothing, one image
 * fills the width at 213.dp high, and two or more form a 3-column grid of square cells with 5.dp
 * gaps. For example, 5 images make two rows of 3 and 2.
 */
@Composable
fun ImageContainer(
    imageList: List<String>,
    onClickMedia: (Int, List<MediaInfo>) -> Unit,
    modifier: Modifier = Modifier,
) {
    val hasContent = remember(imageList) { imageList.isNotEmpty() }
    val isSingle = remember(imageList) { imageList.size == 1 }
    // The early return keeps an empty list from reaching `imageList[0]` below.
    if (!hasContent) {
        return
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        if (isSingle) {
            ImageItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(213.dp)
                    .debounceClickable {
                        // A single image always opens at index 0. The whole list is mapped to
                        // `MediaInfo.Image` at tap time.
                        onClickMedia(
                            0,
                            imageList.map { MediaInfo.Image(it) }
                        )
                    },
                image = imageList[0],
            )
        } else {
            // User scrolling is turned off, so the grid acts as a static block that does not
            // scroll on its own inside the feed.
            LazyVerticalGrid(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .heightIn(max = 1000.dp),
                columns = GridCells.Fixed(3),
                verticalArrangement = Arrangement.spacedBy(5.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                userScrollEnabled = false,
            ) {
                items(
                    count = imageList.size,
                ) { index ->
                    ImageItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f)
                            .debounceClickable {
                                // The tapped cell's index is sent with the full list, so a viewer
                                // can open at the image that was touched. For example, tapping the
                                // fourth cell sends 3.
                                onClickMedia(
                                    index,
                                    imageList.map { MediaInfo.Image(it) }
                                )
                            },
                        image = imageList[index],
                    )
                }
            }
        }
    }
}

/**
 * Shows the video snapshot with a play icon centred over it. Tapping the snapshot sends index 0
 * and a one-element list holding `MediaInfo.Video` built from the snapshot and video addresses.
 */
@Composable
fun VideoContainer(
    video: String,
    videSnapshot: String,
    onClickMedia: (Int, List<MediaInfo>) -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        ImageItem(
            modifier = Modifier
                .fillMaxWidth()
                .debounceClickable {
                    onClickMedia(
                        0,
                        listOf(MediaInfo.Video(videSnapshot, video))
                    )
                },
            image = videSnapshot,
        )
        // The play icon has no click handler; only the snapshot beneath it calls `onClickMedia`.
        Image(
            painter = painterResource(com.jallano.lib.common.R.drawable.common_ic_video_play_btn),
            contentDescription = "play"
        )
    }
}


/**
 * Loads one picture with Coil's `AsyncImage`. It fills the width, is cropped to fill the bounds
 * and gets 8.dp rounded corners. The address passes through `AppConfig.getUserAvatar` for post
 * images as well as avatars. A failed load shows a plain gray fill.
 */
@Composable
fun ImageItem(
    image: String,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        AsyncImage(
            model = AppConfig.getUserAvatar(image),
            contentDescription = "image",
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp)),
            error = ColorPainter(Color.Gray),
            contentScale = ContentScale.Crop,
        )
    }
}
