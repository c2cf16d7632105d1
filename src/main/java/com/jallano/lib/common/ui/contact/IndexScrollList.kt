/*
 * Renders a grouped contact list with sticky group headers, plus a letter strip on the right edge
 * that jumps the list to a group by tap or vertical drag. IndexScrollList lays out the LazyColumn
 * items in a fixed order: the top slot, an optional count row, each group's header and rows, then
 * an optional total row. It overlays AlphabetScrollerWithBubble, which shares the same
 * LazyListState. Tap and drag both pass a letter index to scrollToTagList, which rebuilds item
 * positions by walking the groups in that same order, so any change to the LazyColumn layout must
 * be mirrored there.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.jallano.api.model.IndexBean
import com.jallano.api.model.IndexListBean
import com.jallano.lib.base.extension.getPx
import com.jallano.lib.base.ui.theme.getBubbleBg
import com.jallano.lib.base.ui.theme.getBubbleText
import com.jallano.lib.base.ui.theme.INPUT_HINT_999999
import com.jallano.lib.base.ui.theme.inputBg
import com.jallano.lib.base.ui.theme.inputHint
import com.jallano.lib.base.ui.theme.textA7
import com.jallano.lib.common.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The index strip has 28 entries: one leading symbol, A to Z, then '#'. A group whose char equals
 * letters[0] is drawn without a sticky header, and selecting letters[0] always scrolls to the very
 * top.
 */
val letters = listOf('\u2191') + ('A'..'Z').toList() + listOf('#')

/**
 * 带A-Z快速滑动的联系人列表
*/
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun <T : IndexBean> IndexScrollList(
    items: List<IndexListBean<T>>,
    state : LazyListState = rememberLazyListState(),
    showTopCount : Boolean = false,
    showTotal : Boolean = false,
    title : String = "群主与管理员",
    topSlot : @Composable () -> Unit = {},
    uiStrategy : UIStrategy<T>,
    limit : Int = 5
) {
    // This scope is tied to the composition and passed down so the letter strip can launch suspend
    // scroll calls from its gesture and click callbacks.
    val coroutineScope = rememberCoroutineScope()
    Box(Modifier.fillMaxSize()) {
        Column {
            LazyColumn(
                modifier = Modifier.fillMaxSize(), state = state
            ) {
                //顶部展示
                item(key = "topSlot", contentType = "topSlot") {
                    topSlot()
                }

                //群主与管理员个数展示
                if (showTopCount) {
                    // Counts members flagged isTop across all groups. For example, groups holding
                    // 2 and 1 such members show (3) after the title.
                    val groupManagerCount = items.sumOf {
                        it.list.count { bean -> bean.isTop }
                    }
                    item {
                        GroupManager(groupManagerCount, title)
                    }
                }
                //展示好友列表
                items.forEach { bean ->
                    if (bean.char != letters[0]){
                        // Groups keyed by letters[0] get no header, so their rows follow the
                        // previous item directly. scrollToTagList adds one position for a group
                        // only when this header exists.
                        stickyHeader {
                            StickTitle(bean)
                        }
                    }
                    val list = bean.list
                    // Keys come from notBlankIdStr and must be unique across all groups, because
                    // LazyColumn rejects duplicate keys.
                    items(
                        list,
                        key = { it.notBlankIdStr.toString() }) { item ->
                        uiStrategy.Render(item)
                    }
                }
                if (showTotal){
                    val friendCount = items.sumOf {
                        it.list.size
                    }
                    item {
                        // Shows the total row count minus limit. For example, 12 rows with limit 5
                        // gives 7. Five or fewer rows give zero or less, which FriendCountCompose
                        // renders as its empty state.
                        FriendCountCompose(friendCount - limit)
                    }
                }
            }
        }
        // This is placed after the Column inside the Box, so the index strip draws over the list,
        // vertically centered at the right edge.
        AlphabetScrollerWithBubble(items,state, coroutineScope, Modifier.align(Alignment.CenterEnd))


    }

}

//好友数量，无好友时展示空状态
@Composable
fun FriendCountCompose(count: Int) {
    Box(modifier = Modifier.fillMaxWidth().fillMaxHeight(), contentAlignment = Alignment.Center) {
        // Any count of zero or less, including negative values from the caller's subtraction,
        // falls to the empty-state branch.
        if (count > 0) {
            Text(
                text = "您共有${count}位好友", style = MaterialTheme.typography.textA7.copy(
                    fontSize = 12.sp
                )
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 80.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The 2:1 weights split the leftover height, so the image and text sit about two
                // thirds of the way down the area below the 80 dp top padding.
                Spacer(modifier = Modifier.weight(2f))
                Image(
                    painter = painterResource(R.drawable.common_user_empty), contentDescription = ""
                )
                Text(
                    text = "暂无好友", color = INPUT_HINT_999999, style = MaterialTheme.typography.bodyMedium
                )
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }


}

//分组与管理员
@Composable
fun GroupManager(count: Int, title: String) {

    // Uses the same 44 dp bar styling as StickTitle, with the text pinned to the bottom-left.
    Box(
        Modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.inputBg)
            .padding(start = 16.dp, bottom = 8.dp), contentAlignment = Alignment.BottomStart
    ) {
        Text(
            text = "$title ($count)",
            modifier = Modifier.wrapContentSize(),
            style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp)
        )
    }


}

//标题吸附效果
@Composable
private fun <T : IndexBean> StickTitle(bean: IndexListBean<T>) {
    val groupTitle = bean.groupTitle
    // A non-empty groupTitle wins; otherwise the group's index character is shown.
    val title = if (groupTitle.isEmpty()) bean.char.toString() else groupTitle.toString()
    Box(
        Modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.inputBg)
            .padding(start = 16.dp, bottom = 8.dp), contentAlignment = Alignment.BottomStart
    ) {
        Text(
            text = title,
            modifier = Modifier.wrapContentSize(),
            style = MaterialTheme.typography.inputHint.copy(fontSize = 14.sp)
        )
    }
}

//字母选择气泡
@Composable
fun <T : IndexBean> AlphabetScrollerWithBubble(
    items: List<IndexListBean<T>>,
    listState: LazyListState,
    coroutineScope: CoroutineScope,
    modifier: Modifier
) {
    // A value of -1 means no letter is selected. It hides the bubble, clears every highlight, and
    // is ignored by scrollToTagList.
    var selectedLetterIndex by remember { mutableStateOf(-1) }
    var bubblePosition by remember { mutableStateOf(Offset.Zero) }
    var showBubble by remember { mutableStateOf(false) }
    Row(
        modifier = modifier, verticalAlignment = Alignment.Top
    ) {

        // Both conditions are needed. onDragStart shows the bubble before any letter is picked, so
        // it stays hidden until the first move sets an index.
        if (showBubble && selectedLetterIndex >= 0) {
            Box(
                modifier = Modifier
                    .offset {
                        // Moves the bubble's top to bubblePosition.y minus half of getPx of 80.
                        // When getPx returns that size in pixels, the bubble's vertical center
                        // follows the selected slot.
                        IntOffset(
                            0, (bubblePosition.y - 80.dp.value.getPx() / 2).toInt()
                        )
                    }
                    .size(80.dp)
                    .background(MaterialTheme.colorScheme.getBubbleBg(), CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = letters[selectedLetterIndex].toString(),
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Box(
            Modifier.wrapContentSize(), contentAlignment = Alignment.TopStart
        ) {
            Column(modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(start = 16.dp)
                .pointerInput(Unit) {
                    // itemHeightPx is the column height divided by 28 using integer division. For
                    // example, 560 px gives 20 px per letter. A finger at y = 95 gives 95 / 20 =
                    // 4.75, truncated to index 4 ('D'), and the bubble snaps to 20 * 4 + 10 = 90,
                    // the center of that slot. Positions above or below the strip are clamped to
                    // the first or last letter. onDragEnd resets both the index and the bubble.
                    detectVerticalDragGestures(
                        onDragStart = { offset ->
                            showBubble = true
                            bubblePosition = offset
                        },
                        onVerticalDrag = { change, _ ->
                            //用当前高度除以字母表长度得到每个字母的高度
                            val itemHeightPx = size.height / letters.size
                            // 计算当前滑动到的字母索引
                            selectedLetterIndex =
                                ((change.position.y / itemHeightPx)).toInt().coerceIn(
                                        0, letters.size - 1
                                    )
                            bubblePosition = change.position.copy(
                                y = (itemHeightPx * selectedLetterIndex + itemHeightPx / 2).toFloat()
                            )
                            // 滑动到对应分组
                            coroutineScope.launch {
                                // Each move event launches its own coroutine, so a fast drag can
                                // start several scrolls in a row.
                                scrollToTagList(selectedLetterIndex, items, listState)
                            }
                        },
                        onDragEnd = {
                            selectedLetterIndex = -1
                            showBubble = false
                        })
                }, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start

            ) {
                // The highlight shows only for the index picked by the current drag. Taps scroll
                // without changing selectedLetterIndex.
                letters.forEachIndexed { index, letter ->

                    val bgColor = if (index == selectedLetterIndex) MaterialTheme.colorScheme.primary
                    else Color.Transparent

                    Text(text = letter.toString(),
                        modifier = Modifier
                            .clip(CircleShape)
                            .size(16.dp)
                            .background(bgColor)
                            .clickable {
                                coroutineScope.launch {
                                    // A tap passes the letter's own index straight to the scroll
                                    // and leaves the bubble state untouched.
                                    scrollToTagList(index, items, listState)
                                }

                            },
                        style = MaterialTheme.typography.getBubbleText(),
                        textAlign = TextAlign.Center
                    )

                }
            }

        }
    }
}

//滑动到选中字母对应的分组
private suspend fun <T : IndexBean> scrollToTagList(
    selectedLetterIndex: Int, list: List<IndexListBean<T>>, listState: LazyListState
) {
    // Returns early on the -1 "nothing selected" value before it is used to index letters.
    if (selectedLetterIndex == -1) return

    // Starts at 1 to step past the topSlot item.
    var scrollDistance = 1
    var found = false
    // Walks the groups in display order, adding each skipped group's rows plus one for its header
    // until the first matching char. For example, groups A(3) and C(2) with target C give 1 + 3 +
    // 1 = 5. That is the index of C's header, after the top slot, A's header and A's three rows.
    for (bean in list) {
        if (bean.char == letters[selectedLetterIndex]) {
            found = true
            break
        }
        scrollDistance += bean.list.size + if (bean.char != letters[0]) 1 else 0
    }
    // A letter with no matching group does nothing. The leading symbol always jumps to item 0,
    // whether or not a group uses it.
    if (!found && letters[selectedLetterIndex] != letters[0]) return
    else if (letters[selectedLetterIndex] == letters[0]) {
        listState.scrollToItem(0)
        return
    }
    // Clamped to the last item index so the computed position cannot run past the items the list
    // currently holds.
    listState.scrollToItem(scrollDistance.coerceIn(0, listState.layoutInfo.totalItemsCount - 1))
}
