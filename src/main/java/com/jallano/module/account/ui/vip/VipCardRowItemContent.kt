/*
 * Renders one entry of a lazy row by casting the item at the index to VipCardInfo and passing it
 * to the activity's VipCard with the selected index and click callback.
 */
package com.jallano.module.account.ui.vip

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.jallano.module.account.model.VipCenterInfo

class VipCardRowItemContent(
    private val items: List<Any?>,
    private val activity: VipCenterActivity,
    private val selectedIndex: Int,
    private val onClickVipCard: (VipCenterInfo.VipCardInfo) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // A null entry or one of another type makes this cast throw, and the scope argument is not
        // used.
        val info = items[index] as VipCenterInfo.VipCardInfo
        activity.VipCard(info, index, selectedIndex, onClickVipCard)
    }

}
