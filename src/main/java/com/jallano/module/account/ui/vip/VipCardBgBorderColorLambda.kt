/*
 * Supplies a border colour on each call: 0xFFEBA943 when vipCardLambda57(selected) is true,
 * otherwise 0xFFE2DFD8.
 */
package com.jallano.module.account.ui.vip

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

internal class VipCardBgBorderColorLambda(private val selected: State<Boolean>) : () -> Color {

    override fun invoke() = if (vipCardLambda57(selected)) {
        Color(0xFFEBA943)
    } else Color(0xFFE2DFD8)

}
