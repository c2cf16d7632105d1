/*
 * Turns a key function over index and card into the index-only form by looking up the card.
 */
package com.jallano.module.account.compose

import com.jallano.module.account.model.VipCenterInfo

class VipCardKeyLambda(
    private val key: (Int, VipCenterInfo.VipCardInfo) -> Any,
    private val items: List<VipCenterInfo.VipCardInfo>,
) : (Int) -> Any {
    override fun invoke(index: Int) =
        key(index, items[index])
}
