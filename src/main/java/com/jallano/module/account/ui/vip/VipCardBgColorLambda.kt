/*
 * Supplies a card background on each call: 0xFFFFE8C7 when vipCardLambda57(selected) is true,
 * otherwise the theme constant BG_FFFFFFFF.
 */
package com.jallano.module.account.ui.vip

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.jallano.lib.base.ui.theme.BG_FFFFFFFF

internal class VipCardBgColorLambda(private val selected: State<Boolean>) : () -> Color {

    override fun invoke() = if (vipCardLambda57(selected)) {
        Color(0xFFFFE8C7)
    } else BG_FFFFFFFF

}
