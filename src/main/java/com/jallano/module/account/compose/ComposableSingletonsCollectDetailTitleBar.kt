/*
 * Holds two composable lambdas, each drawing one Icon from a drawable in the shared common
 * resources; as top-level values, each is created once and reused by every caller.
 */
package com.jallano.module.account.compose

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.jallano.lib.common.R

/**
 * A tint of Color.Unspecified keeps the drawable's own colors instead of applying the current
 * content color.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal val `lambda-1`: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.common_title_back),
        contentDescription = "Localized description",
        tint = Color.Companion.Unspecified,
    )
}

/**
 * Matches `lambda-1` except that it draws chat_reply_more_icon.
 */
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming")
internal val `lambda-2`: @Composable () -> Unit = {
    Icon(
        painter = painterResource(R.drawable.chat_reply_more_icon),
        contentDescription = "Localized description",
        tint = Color.Companion.Unspecified,
    )
}
