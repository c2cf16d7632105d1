/*
 * Holds one composable that draws a Material 3 horizontal divider with default styling.
 */
package com.jallano.lib.common.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

public object ComposableSingletonsWtTabRow1 {
    @Composable
    public final fun Content() {
        HorizontalDivider()
      }
}
