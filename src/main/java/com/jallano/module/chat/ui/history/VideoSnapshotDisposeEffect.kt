/*
 * On disposal, sets the stored video snapshot download callback back to null through the
 * activity's static setter, leaving the snapshot path state untouched.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.runtime.MutableState

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback

class VideoSnapshotDisposeEffect(
    private val downloadSnapshotCallbackState: MutableState<TUIValueCallback<Any>?>
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        ChatHistoryCategoryActivity.setVideoSnapshotCallback(downloadSnapshotCallbackState, null)
    }
}
