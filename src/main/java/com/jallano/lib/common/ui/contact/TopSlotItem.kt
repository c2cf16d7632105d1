package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * 顶部布局
 */
internal fun TopSlotItem(topSlot: @Composable () -> Unit): @Composable LazyItemScope.() -> Unit = {
    topSlot()
}
