package com.jallano.lib.common.ui

import androidx.compose.material3.PrimaryScrollableTabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * The app's scrollable row of [tabs] with the primary indicator under the selected one, [edgePadding]
 * before the first tab and [divider] under the row (a plain divider unless given).
 */
@Composable
fun WtPrimaryScrollableTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    containerColor: Color = TabRowDefaults.primaryContainerColor,
    contentColor: Color = TabRowDefaults.primaryContentColor,
    edgePadding: Dp = TabRowDefaults.ScrollableTabRowEdgeStartPadding,
    divider: @Composable () -> Unit = { ComposableSingletonsWtTabRow1.Content() },
    tabs: @Composable () -> Unit,
) {
    // Every argument goes through unchanged, so the defaults in this signature are the row's only
    // styling of its own; selectedTabIndex decides which tab the indicator sits under.
    PrimaryScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        modifier = modifier,
        containerColor = containerColor,
        contentColor = contentColor,
        edgePadding = edgePadding,
        divider = divider,
        tabs = tabs,
    )
}
