/*
 * Returns a RowScope composable lambda whose body emits no layout.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
internal fun ComposableSingletonsItemKt14(): @Composable (RowScope.() -> Unit) = {
}
