/*
 * Returns a composable lambda that draws the same common_dialog_close Image, with no modifier or
 * size.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jallano.lib.common.R

internal fun ComposableSingletonsInputTextDialogKt2(): @Composable () -> Unit = {
    Image(painter = painterResource(R.drawable.common_dialog_close), contentDescription = "")
}
