/*
 * Holds two reusable composable lambdas: one shows the common Loading indicator with true passed,
 * the other draws the common dialog close icon.
 */
package com.jallano.module.account.ui.setting.device

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jallano.lib.common.R
import com.jallano.lib.common.ui.Loading

internal val lambda_1: @Composable () -> Unit = { Loading(true) }
internal val lambda_2: @Composable () -> Unit = { Image(
        painter = painterResource(id = R.drawable.common_dialog_close),
        contentDescription = ""
    ) }
