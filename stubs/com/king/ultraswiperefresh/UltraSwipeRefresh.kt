// Stand-in for UltraSwipeRefresh (com.king.ultraswiperefresh), which is not served: a Compose
// container whose pull-down calls onRefresh (Material 3's pull-to-refresh, drawn over the content
// as FixedContent does) and whose drag up past the end of the content calls onLoadMore while
// loading more is enabled. The caller's state says when a refresh or a load is under way; the
// header indicator shows at the top while the content is pulled or refreshing, the footer
// indicator at the bottom while it loads more.
package com.king.ultraswiperefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import com.king.ultraswiperefresh.indicator.classic.ClassicRefreshHeader

class UltraSwipeRefreshState(isRefreshing: Boolean, isLoading: Boolean) {
    var isRefreshing by mutableStateOf(isRefreshing)
    var isLoading by mutableStateOf(isLoading)
}

/** How the content moves while the header shows; the content stays put (FixedContent). */
enum class NestedScrollMode { FixedContent }

/**
 * headerScrollMode is ignored here, so the content never moves while the header shows; in the
 * library the mode decides how the header and content move as they are pulled.
 */
@Composable
fun UltraSwipeRefresh(
    state: UltraSwipeRefreshState,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier,
    headerScrollMode: NestedScrollMode = NestedScrollMode.FixedContent,
    loadMoreEnabled: Boolean = true,
    headerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = { ClassicRefreshHeader(it) },
    footerIndicator: @Composable (UltraSwipeRefreshState) -> Unit = {},
    content: @Composable () -> Unit,
) {
    val canLoadMore by rememberUpdatedState(loadMoreEnabled && !state.isLoading && !state.isRefreshing)
    val loadMore by rememberUpdatedState(onLoadMore)
    val atEnd = remember {
        object : NestedScrollConnection {
            // A drag up that the content could not take: its end is reached.
            override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
                if (available.y < 0 && source == NestedScrollSource.UserInput && canLoadMore) loadMore()
                return Offset.Zero
            }
        }
    }
    val pullState = rememberPullToRefreshState()
    PullToRefreshBox(
        isRefreshing = state.isRefreshing, onRefresh = onRefresh, modifier = modifier.nestedScroll(atEnd), state = pullState,
        indicator = {
            if (state.isRefreshing || pullState.distanceFraction > 0f) Box(Modifier.align(Alignment.TopCenter)) { headerIndicator(state) }
        },
    ) {
        content()
        if (state.isLoading) Box(Modifier.align(Alignment.BottomCenter)) { footerIndicator(state) }
    }
}
