// Stand-in for UltraSwipeRefresh's classic header (com.king.ultraswiperefresh, not served): a line
// of text at the top while the caller's state says a refresh is under way.
package com.king.ultraswiperefresh.indicator.classic

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.king.ultraswiperefresh.UltraSwipeRefreshState

@Composable
fun ClassicRefreshHeader(state: UltraSwipeRefreshState) {
    if (state.isRefreshing) Text("Refreshing…", Modifier.fillMaxWidth().padding(8.dp), textAlign = TextAlign.Center)
}
