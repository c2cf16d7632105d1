/*
 * Renders one VIP card grid cell by passing the index, the selected index and the item at that
 * index to VipCardItem, with a click handler that reports the cell's own index.
 */
package com.jallano.module.account.compose

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

import com.jallano.module.account.model.VipCenterInfo

class VipCardItemLambda(
    private val items: List<*>,
    private val selectedVipCardIndex: Int,
    private val onClickVipCard: (Int) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        VipCardItem(
            index,
            selectedVipCardIndex,
            items[index] as VipCenterInfo.VipCardInfo,
        ) {
            onClickVipCard(index)
        }
    }
}
