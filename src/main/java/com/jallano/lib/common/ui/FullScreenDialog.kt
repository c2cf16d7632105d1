/*
 * Shows composable content in a dialog window that takes on the hosting activity's window
 * attributes and size, with a scrim that fades in behind the content. FullScreenDialog finds both
 * windows through the two lookup helpers and copies the activity's layout attributes onto the
 * dialog on every composition. Paired dispose effects set light system-bar appearance and show the
 * system bars while the dialog is up, then restore the saved appearance when it leaves. The
 * scrimVisible flag links the dialog's lifetime to the Scrim fade.
 */
package com.jallano.lib.common.ui

import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.compose.animation.core.TweenSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.DialogWindowProvider
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.jallano.lib.base.extension.activityWindow

/**
 * Returns a window only when the current view's parent is a dialog window provider, as it is
 * inside a Compose Dialog; otherwise it returns null.
 */
@Composable
fun getDialogWindow(): Window? {
    return (LocalView.current.parent as? DialogWindowProvider)?.window
}


@Composable
fun getActivityWindow(): Window? {
    return LocalView.current.context.activityWindow
}

@Composable
fun FullScreenDialog(
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    alignment: Alignment = Alignment.Center,
    content: @Composable () -> Unit
) {
    // Starts false so that flipping it to true after the first composition makes the scrim animate
    // from 0 instead of appearing at full alpha.
    var scrimVisible by remember { mutableStateOf(false) }
    // Only the caller's back-press, outside-click and secure-policy settings are forwarded; the
    // last two flags are fixed, so any other values in properties are ignored.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            properties.dismissOnBackPress,
            properties.dismissOnClickOutside,
            properties.securePolicy,
            true,
            false,
        ),
    ) {
        val activityWindow = getActivityWindow()
        val dialogWindow = getDialogWindow()
        val view = LocalView.current.parent as View
        // Runs after every successful composition, so the activity's attributes are copied again
        // on each recomposition. The dialog's own window type is put back so it stays a dialog
        // window, and its view is sized to the activity decor view's current pixel size.
        SideEffect {
            if (activityWindow != null && dialogWindow != null) {
                val attributes = WindowManager.LayoutParams()
                attributes.copyFrom(activityWindow.attributes)
                attributes.type = dialogWindow.attributes.type
                dialogWindow.attributes = attributes
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

                view.layoutParams = FrameLayout.LayoutParams(
                    activityWindow.decorView.width,
                    activityWindow.decorView.height
                )
            }
        }
        DisposableEffect(Unit) {
            scrimVisible = true
            onDispose {
                scrimVisible = false
            }
        }
        // Saves the current light-bar flags before forcing both on. wic is built from dialogWindow
        // and the saved values are read from it, so whenever wic is non-null on dispose, the two
        // saved values are non-null too.
        DisposableEffect(key1 = Unit) {
            val wic = dialogWindow?.let {
                WindowInsetsControllerCompat(it, view)
            }
            val previewLightNavigationBars = wic?.isAppearanceLightNavigationBars
            val previewLightStatusBars = wic?.isAppearanceLightStatusBars
            wic?.run {
                isAppearanceLightNavigationBars = true
                isAppearanceLightStatusBars = true
            }
            onDispose {
                wic?.run {
                    isAppearanceLightNavigationBars = previewLightNavigationBars!!
                    isAppearanceLightStatusBars = previewLightStatusBars!!
                }
            }
        }
        // Shows the system bars both when the dialog enters and when it leaves composition.
        DisposableEffect(key1 = true) {
            val wic = dialogWindow?.let {
                WindowInsetsControllerCompat(it, view)
            }
            wic?.run {
                show(WindowInsetsCompat.Type.systemBars())
            }
            onDispose {
                wic?.run {
                    show(WindowInsetsCompat.Type.systemBars())
                }
            }
        }
        // Fills the dialog, so any tap that the content does not consume calls onDismissRequest.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable { onDismissRequest() },
            contentAlignment = alignment,
        ) {
            // Drawn before content so the scrim sits underneath it.
            Scrim(BottomSheetDefaults.ScrimColor, scrimVisible)
            content()
        }
    }
}

/**
 * Draws a full-size scrim whose alpha animates in or out depending on [visible].
 * Nothing is drawn when [color] is unspecified.
 */
@Composable
private fun Scrim(color: Color, visible: Boolean) {
    if (color != Color.Unspecified) {
        // Animates toward 1 while visible and toward 0 after it turns false, using a default
        // tween.
        val alpha by animateFloatAsState(
            targetValue = if (visible) 1f else 0f,
            animationSpec = TweenSpec(),
            label = "",
        )
        Canvas(modifier = Modifier.fillMaxSize()) {
            drawRect(color = color, alpha = alpha.coerceIn(0f, 1f))
        }
    }
}
