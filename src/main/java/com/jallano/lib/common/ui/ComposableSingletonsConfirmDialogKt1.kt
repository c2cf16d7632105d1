/*
 * Returns a lambda that composes ConfirmDialog with show false and no-op callbacks.
 */
package com.jallano.lib.common.ui

import androidx.compose.runtime.Composable

internal fun ComposableSingletonsConfirmDialogKt1(): @Composable () -> Unit = {
    ConfirmDialog(show = false, tips = "", onClickDisagree = {}, onClickConfirm = {})
}
