/*
 * Returns a RowScope composable lambda that emits nothing when invoked.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
internal fun ComposableSingletonsItemKt11(): @Composable (RowScope.() -> Unit) = {
}
