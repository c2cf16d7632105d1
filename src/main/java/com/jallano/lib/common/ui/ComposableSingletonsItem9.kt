/*
 * Holds one composable extension on RowScope whose body emits no UI at all.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

public object ComposableSingletonsItem9 {
    // Empty slot content for ItemGoWithIconSlot.
    @Composable
    public final fun RowScope.Content() {
    }
}
