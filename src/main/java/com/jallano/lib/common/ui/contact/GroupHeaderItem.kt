/*
 * Lazy list item lambda showing GroupManager with title; size.element is read when the lambda
 * runs, not when it is built.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

internal fun GroupHeaderItem(size: Ref.IntRef, title: String): @Composable LazyItemScope.() -> Unit = {
    GroupManager(size.element, title)
}
