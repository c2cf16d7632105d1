/*
 * Builds a lazy list item lambda that renders StickTitle for the given IndexListBean.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jallano.api.model.IndexListBean

internal fun StickyTitleItem(bean: IndexListBean): @Composable LazyItemScope.() -> Unit = {
    StickTitle(bean)
}
