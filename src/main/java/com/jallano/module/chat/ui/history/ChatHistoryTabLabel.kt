/*
 * Builds a tab label that shows the category's string resource in bodyMedium, colored lightPrimary
 * when selected and TEXT_00000000 otherwise.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.jallano.lib.base.ui.theme.TEXT_00000000
import com.jallano.lib.base.ui.theme.lightPrimary
import com.jallano.module.chat.model.ChatHistoryCategory

/**
 * category.name is passed to stringResource as a resource id, so it must be a valid string
 * resource, and the lambda must run inside composition.
 */
fun ChatHistoryCategoryActivity.ChatHistoryTabLabel(category: ChatHistoryCategory, selected: Boolean): @Composable () -> Unit = {
    Text(
        text = stringResource(category.name),
        color = if (selected) lightPrimary else TEXT_00000000,
        style = MaterialTheme.typography.bodyMedium,
    )
}
