// Stand-in for UltraSwipeRefresh's classic header (com.king.ultraswiperefresh), which is not
// served: a spinner while the state refreshes.
package com.king.ultraswiperefresh.indicator.classic

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@Composable
fun ClassicRefreshHeader(state: UltraSwipeRefreshState) {
    // Nothing is drawn while the content is only pulled, unlike the library's classic header,
    // which shows its pull state.
    if (state.isRefreshing) CircularProgressIndicator(Modifier.padding(12.dp))
}
