/*
 * Shows a string resource in the typography's subTitle style and leaves all placement to the
 * caller's modifier.
 */
package com.jallano.lib.common.ui

import androidx.annotation.StringRes
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.jallano.lib.base.ui.theme.subTitle

/**
 * A section's title over its content, in the subtitle style.
 */
@Composable
fun CommonTitleText(@StringRes text: Int, modifier: Modifier = Modifier) {
    // The modifier is passed through unchanged, so padding and alignment come only from the
    // caller.
    Text(stringResource(text), modifier, style = MaterialTheme.typography.subTitle)
}
