/*
 * Draws a rounded bar at the bottom of a tab row that follows a horizontal pager. Each of the two
 * overloads reads the pager's current page and its signed offset fraction. It finds the
 * neighbouring tab on the side being swiped toward. It then moves the bar's left edge between the
 * two tab lefts inside a full-size Canvas. The first overload sizes the bar as a fraction of the
 * current tab's width and stretches it while swiping, and the second keeps a fixed width centred
 * in the tab.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.jallano.lib.base.extension.getPx
import kotlin.math.abs

/**
 * 自定义的 PagerTab 滑动指示器
 *
 * @param tabPositions
 * @param pagerState
 * @param color 颜色
 * @param fraction [0,1]
 * @param height 高度，默认2dp
 */
@Composable
fun PagerTabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    color: Color = MaterialTheme.colorScheme.primary,
    fraction: Float = 0.6f,//最大宽度的比例[0,1]
    height: Dp = 2.dp
) {
    // PagerState.currentPage 算出当前
    val currentPage = rememberUpdatedState(pagerState.currentPage)
    val offsetFraction = rememberUpdatedState(pagerState.currentPageOffsetFraction)
    // tabPositions must hold an entry for the current page or this index throws; the neighbours
    // use getOrNull, so the first tab has no previous one and the last tab has no next one.
    val currentPageTabPosition = tabPositions[currentPage.value]
    val previousPageTabPosition = tabPositions.getOrNull(currentPage.value - 1)
    val nextPageTabPosition = tabPositions.getOrNull(currentPage.value + 1)

    //微信tab的indicator左右移动时，会边长
    Canvas(Modifier.fillMaxSize()) {
        // w is the resting bar width, e.g. a 100 px tab with fraction 0.6 gives 60 px.
        val w = currentPageTabPosition.width.toPx() * fraction
        // With current left 0 dp, next left 100 dp and offset 0.3, the base position is 30 dp; an
        // offset of -0.3 moves it 30% toward the previous tab instead. When the offset is zero, or
        // the swipe goes past the first or last tab, the bar stays at the current tab's left.
        val indicatorOffset = when {
            offsetFraction.value > 0f && nextPageTabPosition != null -> {
                lerp(
                    start = currentPageTabPosition.left,
                    stop = nextPageTabPosition.left,
                    fraction = offsetFraction.value
                ).toPx()
            }

            offsetFraction.value < 0f && previousPageTabPosition != null -> {
                lerp(
                    start = currentPageTabPosition.left,
                    stop = previousPageTabPosition.left,
                    fraction = -offsetFraction.value
                ).toPx()
            }

            else -> currentPageTabPosition.left.toPx()
        }
        // x adds half the unused tab width to centre the resting bar, 20 px in the 100 px, 0.6
        // example. The width grows by abs(offset) times w, so at offset 0.5 it is 90 px. Since
        // currentPageOffsetFraction stays within -0.5..0.5, the bar never exceeds 1.5 w. y puts it
        // flush with the canvas bottom.
        drawRoundRect(
            color = color,
            topLeft = Offset(
                x = indicatorOffset + currentPageTabPosition.width.toPx() * (1 - fraction) / 2,
                y = size.height - height.toPx()
            ),
            size = Size(
                width = w + abs(offsetFraction.value) * w,
                height = height.toPx()
            ),
            cornerRadius = CornerRadius(50f)
        )
    }
}

/**
 * 自定义的 PagerTab 滑动指示器，固定宽度
 *
 * @param tabPositions
 * @param pagerState
 * @param color 颜色
 * @param height 高度，默认2dp
 * @param width 宽度，默认24dp
 */
@Composable
fun PagerTabIndicator(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
    color: Color = MaterialTheme.colorScheme.primary,
    height: Dp = 2.dp,
    width: Dp = 24.dp,
) {
    // PagerState.currentPage 算出当前
    val currentPage = rememberUpdatedState(pagerState.currentPage)
    val offsetFraction = rememberUpdatedState(pagerState.currentPageOffsetFraction)
    val currentPageTabPosition = tabPositions[currentPage.value]
    val previousPageTabPosition = tabPositions.getOrNull(currentPage.value - 1)
    val nextPageTabPosition = tabPositions.getOrNull(currentPage.value + 1)

    // w is computed once, outside the draw scope, from width.value via getPx, and stays the same
    // for every tab and swipe position.
    val w = width.value.getPx
    Canvas(Modifier.fillMaxSize()) {
        val indicatorOffset = when {
            offsetFraction.value > 0f && nextPageTabPosition != null -> {
                lerp(
                    start = currentPageTabPosition.left,
                    stop = nextPageTabPosition.left,
                    fraction = offsetFraction.value
                ).toPx()
            }

            offsetFraction.value < 0f && previousPageTabPosition != null -> {
                lerp(
                    start = currentPageTabPosition.left,
                    stop = previousPageTabPosition.left,
                    fraction = -offsetFraction.value
                ).toPx()
            }

            else -> currentPageTabPosition.left.toPx()
        }
        // Centring uses the current tab's width, so a 100 px tab with w of 40 starts the bar 30 px
        // past the interpolated left. Unlike the other overload, the width does not stretch while
        // swiping.
        drawRoundRect(
            color = color,
            topLeft = Offset(
                x = indicatorOffset + (currentPageTabPosition.width.toPx() - w) / 2,
                y = size.height - height.toPx()
            ),
            size = Size(
                width = w.toFloat(),
                height = height.toPx()
            ),
            cornerRadius = CornerRadius(50f)
        )
    }
}
