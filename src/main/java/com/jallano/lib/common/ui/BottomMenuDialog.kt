package com.jallano.lib.common.ui

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.jallano.lib.base.ui.theme.lightBg
import kotlinx.coroutines.launch

/**
 * Composable function that displays a bottom menu dialog using Material3's ModalBottomSheet.
 *
 * @param show Boolean to control the visibility of the dialog
 * @param content The composable content to display within the dialog
 * @param callbackHide Callback invoked when the dialog is dismissed
 * @param skipPartiallyExpanded Boolean to skip partially expanded state, defaulting to false
 * @param containerColor Defines the container color of the Bottom Sheet, defaulting to the theme's light background
 */
@Composable
fun BottomMenuDialog(
    show: Boolean,
    skipPartiallyExpanded: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.lightBg,
    content: @Composable () -> Unit,
    callbackHide: () -> Unit,
) {
    // State and scope are remembered only while show is true, so each reopening starts a fresh
    // sheet state rather than resuming the previous one.
    if (show) {
        val scope = rememberCoroutineScope()
        val state = rememberModalBottomSheetState(
            skipPartiallyExpanded = skipPartiallyExpanded // Supports partial and full-screen display
        )
        val shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)

        // Dismissal never changes show here; the caller must do that in callbackHide, or the sheet
        // stays composed while hidden.
        ModalBottomSheet(
            onDismissRequest = {
                scope.launch {
                    // Hiding first lets the sheet finish its slide-out animation before the caller
                    // flips show to false and removes it from composition; reversing the order
                    // would cut the animation off.
                    state.hide()
                    callbackHide.invoke()
                }
            },
            sheetState = state,
            shape = shape,
            containerColor = containerColor,
            contentWindowInsets = { WindowInsets.navigationBars },
        ) {
            content()
        }
    }
}
