/*
 * Draws one saved entry as a rounded card, along with smaller composables that fill the card's
 * content slot according to what kind of entry it is. CollectItem builds the frame around the
 * slot: an optional selection icon, the caller's content (which receives the same CollectInfo), a
 * footer showing the note label or source plus the time, and a corner badge for entries marked
 * top. Each content composable reads only fields of the CollectInfo it is given. The two that need
 * alignment are ColumnScope extensions so they can be called inside the slot lambda. Selection is
 * not stored here; it is derived on each call from the selectedList the caller passes in.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.lib.base.ui.theme.secondaryBg
import com.jallano.lib.base.utils.ImageUtil
import com.jallano.lib.common.R
import com.jallano.lib.common.datamodel.CollectInfo

/**
 * The content lambda runs inside the inner Column, so ColumnScope modifiers such as align work
 * there. The item and selectedList arguments are the only inputs that drive state.
 */
@Composable
fun CollectItem(
    modifier: Modifier = Modifier,
    item: CollectInfo,
    selectMode: Boolean = false,
    selectedList: List<CollectInfo>,
    content: @Composable ColumnScope.(CollectInfo) -> Unit,
) {
    // Matching is by id, not instance: if any CollectInfo in selectedList has item.id, this is
    // true, even when it is a different object. A new id, or a list that is not equal to the
    // previous one, rebuilds the derived value through the remember keys.
    val selectedState by remember(item.id, selectedList) {
        derivedStateOf {
            selectedList.any {
                it.id == item.id
            }
        }
    }
    // Keyed like selectedState, so it reads the current derived state after a key change and
    // re-derives whenever that state changes.
    val iconRes by remember(item.id, selectedList) {
        derivedStateOf {
            if (selectedState) {
                R.drawable.ic_selected
            } else {
                R.drawable.ic_unselected
            }
        }
    }

    // type 8 is a note
    val isNote by remember(item.type) {
        derivedStateOf {
            item.type == 8
        }
    }
    // Padding comes before background, so the 12 dp gap on start, top and end stays outside the
    // rounded fill. With no bottom padding, stacked cards are separated only by the next card's
    // top gap.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 12.dp, top = 12.dp, end = 12.dp)
            .background(
                color = MaterialTheme.colorScheme.secondaryBg,
                shape = RoundedCornerShape(12.dp)
            ),
        contentAlignment = Alignment.Center
    ) {
        // When selectMode is false the icon is skipped and the Column starts at the Row's left
        // edge.
        Row(
            Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selectMode switches the whole row into selection mode, which shows the checkbox icon.
            // Whether this item is checked comes from selectedList, not from this flag.
            if (selectMode) {
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "select",
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .size(20.dp)
                )
            }
            // In the Row this fillMaxWidth takes only the width left after the icon, which is 36
            // dp in select mode (16 dp padding plus a 20 dp icon).
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                // The caller's content is placed before the footer so it sits on top, and the 20
                // dp spacer below keeps it apart from the source and time line.
                content(item)
                Spacer(modifier = Modifier.height(20.dp))

                // 来源,时间
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // isNote chooses the footer layout: notes show icon, label, flexible spacer
                    // and time, while other entries show sourceUserName on the left and time on
                    // the right.
                    if (isNote) {
                        Icon(
                            painter = painterResource(R.drawable.common_ic_notes),
                            contentDescription = "",
                            tint = Color.Unspecified,
                        )
                        Text(
                            text = "[笔记]",
                            color = Color(0xFFB5B5B5),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                        // weight(1f) takes all the width left in the Row, which pushes the time to
                        // the far end after the icon and label.
                        Spacer(modifier = Modifier.weight(1f))
                        Text(
                            text = item.time,
                            color = Color(0xFFB5B5B5),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    } else {
                        // Only two children here, so SpaceBetween by itself puts the source at the
                        // start and the time at the end.
                        Text(
                            text = item.sourceUserName,
                            color = Color(0xFFB5B5B5),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                        Text(
                            text = item.time,
                            color = Color(0xFFB5B5B5),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.bodySmall
                        )
                    }

                }
            }
        }
        // top
        if (item.top) {
            // Because it is declared after the Row in the same Box, the badge draws over the card.
            // Its own align(TopEnd) overrides the Box's centered contentAlignment and pins it 6 dp
            // inside the top-right corner.
            Image(
                painter = painterResource(R.drawable.common_top_icon),
                contentDescription = "top",
                modifier = Modifier
                    .padding(top = 6.dp, end = 6.dp)
                    .align(Alignment.TopEnd)
                    .size(12.dp)
            )
        }
    }
}

/**
 * Plain text body, cut to two lines with an ellipsis; it needs no ColumnScope.
 */
@Composable
fun TextItem(item: CollectInfo) {
    Text(
        text = item.content,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.titleLarge
    )
}

/**
 * The ColumnScope receiver allows align(Alignment.Start), which pins the thumbnail to the left of
 * the slot column.
 */
@Composable
fun ColumnScope.ImageItem(item: CollectInfo) {
    // The image field goes through ImageUtil.getOssUrl before Coil loads it. Crop fills the fixed
    // 62 by 67 dp box, and the clip after sizing rounds its corners by 4 dp.
    AsyncImage(
        model = ImageUtil.getOssUrl(item.image),
        contentDescription = "image",
        modifier = Modifier
            .align(Alignment.Start)
            .size(
                width = 62.dp,
                height = 67.dp
            )
            .clip(RoundedCornerShape(4.dp)),
        contentScale = ContentScale.Crop,
    )
}


/**
 * Video entries are drawn as a cropped snapshot thumbnail with a play icon over it, using the same
 * size and corners as ImageItem.
 */
@Composable
fun ColumnScope.VideoItem(item: CollectInfo) {
    // The Box centers its children, so the play icon, drawn second, sits over the middle of the
    // snapshot.
    Box(
        modifier = Modifier.align(Alignment.Start),
        contentAlignment = Alignment.Center
    ) {
        AsyncImage(
            model = ImageUtil.getOssUrl(item.videoSnapshot),
            contentDescription = "snapshot",
            modifier = Modifier
                .size(
                    width = 62.dp,
                    height = 67.dp
                )
                .clip(RoundedCornerShape(4.dp)),
            contentScale = ContentScale.Crop,
        )
        Image(
            painter = painterResource(R.drawable.common_ic_video_play_btn),
            contentDescription = "play",
            modifier = Modifier.size(20.dp)
        )
    }
}

/**
 * File entries show a 48 dp file icon, a 12 dp gap, then the content text up to two lines.
 */
@Composable
fun FileItem(item: CollectInfo) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.common_ic_file),
            contentDescription = "play",
            modifier = Modifier.size(48.dp)
        )
        Spacer(Modifier.width(12.dp))
        Text(
            text = item.content,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.titleLarge
        )
    }
}


/**
 * Location entries get their own inner panel: a row with a pin icon and a single-line name, and
 * the address on the line below in a smaller grey style.
 */
@Composable
fun LocationItem(item: CollectInfo) {
    // Background is applied before padding, so the rounded fill also covers the 12 by 8 dp inner
    // padding.
    Column(
        Modifier
            .fillMaxWidth()
            .background(
                color = Color(0xFFF6F6F6),
                shape = RoundedCornerShape(8.dp)
            )
            .padding(
                horizontal = 12.dp,
                vertical = 8.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.common_ic_location),
                contentDescription = "play",
                modifier = Modifier.size(20.dp)
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = item.content,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleLarge
            )
        }
        Text(
            text = item.address,
            color = Color(0xFF999999),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Link entries show content in lightPrimary, up to two lines; this composable adds no click
 * handling.
 */
@Composable
fun LinkItem(item: CollectInfo) {
    Text(
        text = item.content,
        color = lightPrimary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = MaterialTheme.typography.titleLarge
    )
}
