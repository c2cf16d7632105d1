/*
 * Contract for composing one item of an IndexBean subtype; ItemContent calls Render for each
 * index.
 */
package com.jallano.lib.common.ui.contact

import androidx.compose.runtime.Composable
import com.jallano.api.model.IndexBean

interface UIStrategy<T : IndexBean> {
    @Composable
    fun Render(
        item: T,
    )
}
