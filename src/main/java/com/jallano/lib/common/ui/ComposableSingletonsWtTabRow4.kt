/*
 * Holds a single composable that draws one Material 3 divider using defaults.
 */
package com.jallano.lib.common.ui

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable

public object ComposableSingletonsWtTabRow4 {
    @Composable
    public final fun Content() {
        HorizontalDivider()
      }
}
