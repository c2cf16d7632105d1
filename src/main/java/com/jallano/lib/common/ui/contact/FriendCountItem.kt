/*
 * Builds a lazy list item lambda that shows FriendCountCompose for size.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal fun FriendCountItem(size: Int): @Composable LazyItemScope.() -> Unit = {
    FriendCountCompose(size)
}
