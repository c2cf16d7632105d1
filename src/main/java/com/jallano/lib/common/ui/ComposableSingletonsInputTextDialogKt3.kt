/*
 * Returns a composable lambda that draws the common_dialog_close drawable as a plain Image without
 * modifiers.
 */
package com.jallano.lib.common.ui

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.jallano.lib.common.R

internal fun ComposableSingletonsInputTextDialogKt3(): @Composable () -> Unit = {
    Image(painter = painterResource(R.drawable.common_dialog_close), contentDescription = "")
}
