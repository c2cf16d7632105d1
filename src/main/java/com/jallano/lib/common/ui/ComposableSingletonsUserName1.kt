/*
 * Holds one RowScope composable with an empty body, adding nothing to its row.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object ComposableSingletonsUserName1 {
    // Empty row slot content.
    @Composable
    public final fun RowScope.Content() {
      }
}
