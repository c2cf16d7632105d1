/*
 * Builds a two-part collapsing top bar from a top slot and a bottom slot stacked in one Box, and
 * drives the collapse from a Material3 TopAppBarScrollBehavior. Each composition recomputes the
 * bar's pixel height, and a SideEffect sets the scroll state's heightOffsetLimit from it. The
 * scroll state's heightOffset then moves the top slot up and shrinks the bottom slot's top
 * padding.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.extension.getPx
import com.jallano.lib.base.extension.getPx2dp
import kotlin.math.roundToInt

@Composable
fun WTTopAppBar(
    //根布局修饰符
    modifier: Modifier = Modifier,
    //topAppBar高度
    topHeight: Dp = 46.dp,
    bottomHeight: Dp = 44.dp,
    //利用state可以控制topAppBar是否平滑收起，计算当model的滑动等手势的时候调用
    scrollBehavior: TopAppBarScrollBehavior,
    //容器的颜色
    containerColor: Color = MaterialTheme.colorScheme.primary,
    //操作区域
    topLayout: @Composable () -> Unit,
    //内容区域
    bottomLayout: @Composable BoxScope.() -> Unit,
) {
    //获取屏幕宽度
    val w = LocalConfiguration.current.screenWidthDp.dp

    // The initial 0 is always replaced by the density conversion of topHeight before it is read.
    var topHeightPx = 0f
    // The remembered start value only lasts until the assignment below, which runs on every
    // composition.
    val currentWH = remember {
        mutableFloatStateOf(
            getPx(bottomHeight.value).toFloat() + getPx(topHeight.value)
        )
    }

    // Keyed on nothing, so it keeps the screen width and bottomHeight sizes from the first
    // composition; its height feeds currentWH.
    val combineContent = remember {
        mutableStateOf(
            IntSize(
                width = getPx(w.value),
                height = getPx(bottomHeight.value)
            )
        )
    }
    val density = LocalDensity.current
    //topAppBar高度转为px
    topHeightPx = with(density) { topHeight.toPx() }
    //算出整个控件的高度，这里并没有顶部状态栏高度
    currentWH.floatValue = combineContent.value.height + topHeightPx

    //计算scrollBehavior的最大限制
    val remember = remember(scrollBehavior, topHeightPx) {
        {
            //scrollBehavior的最大偏移量等于当前控件的高度减去显示的时候的高度
            if (scrollBehavior.state.heightOffsetLimit != (topHeightPx - currentWH.floatValue)) {
                // Since currentWH is combineContent's height plus topHeightPx, the limit is minus
                // that height, e.g. a height of 132 and topHeightPx of 138 give 270 and a limit of
                // -132. It is written only when it differs, so the scroll state is not touched
                // when nothing changed.
                scrollBehavior.state.heightOffsetLimit = (topHeightPx - currentWH.floatValue)
            }
        }
    }
    // SideEffect runs after each successful composition, so the limit uses the sizes just computed
    // above.
    SideEffect(
        effect = remember
    )
    Surface(
        modifier = modifier,
        color = containerColor
    ) {
        // Both children align top-start and overlap; the bottom slot is pushed down by padding of
        // currentWH minus the top height plus heightOffset, which shrinks as heightOffset falls
        // from 0 toward the limit.
        Box(
            Modifier,
            contentAlignment = Alignment.TopStart
        ) {
            // The lambda form of offset reads heightOffset at placement, so scrolling moves the
            // top slot without recomposing.
            val offset1 = remember(scrollBehavior) {
                { _: Density ->
                    IntOffset(
                        x = 0,
                        y = scrollBehavior.state.heightOffset.roundToInt()
                    )
                }
            }
            //操作区域
            TopLayout(
                modifier = Modifier
                    //根据offset向下偏移量来实现滑到后topAppBar收缩效果
                    .offset(offset1)
                    .height(bottomHeight),
                title = topLayout,
            )
            //内容区域
            BottomLayout(
                modifier = Modifier
                    .padding(
                        top = getPx2dp(
                            currentWH.floatValue - getPx(topHeight.value) +
                                    scrollBehavior.state.heightOffset.roundToInt()
                        ).dp
                    )
                    .height(bottomHeight),
                title = bottomLayout,
            )
        }
    }
}

@Composable
private fun TopLayout(
    modifier: Modifier,
    title: @Composable () -> Unit,
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        title()
    }
}

/**
 * The BoxScope receiver lets bottomLayout use Box alignment modifiers.
 */
@Composable
private fun BottomLayout(
    modifier: Modifier,
    title: @Composable BoxScope.() -> Unit,
) {

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        title()
    }
}
