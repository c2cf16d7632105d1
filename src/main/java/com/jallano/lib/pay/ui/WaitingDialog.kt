package com.jallano.lib.pay.ui

import androidx.compose.runtime.Composable
import com.jallano.lib.common.ui.Loading

/**
 * The spinner that the pay dialog shows over itself while the order is being created.
 */
@Composable
fun WaitingDialog() = Loading(true)
