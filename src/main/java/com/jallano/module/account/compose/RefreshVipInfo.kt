/*
 * Asks the view model to fetch VIP center info, from within a coroutine.
 */
package com.jallano.module.account.compose

import com.jallano.module.account.ui.vip.VipCenterViewModel

suspend fun refreshVipInfo(vm: VipCenterViewModel) {
    vm.fetchVipCenterInfo()
}
