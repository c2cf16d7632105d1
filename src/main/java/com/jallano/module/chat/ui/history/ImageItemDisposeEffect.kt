/*
 * On disposal, sets the stored image download callback back to null through the activity's static
 * setter, leaving the path state untouched.
 */
package com.jallano.module.chat.ui.history

import androidx.compose.runtime.MutableState

import com.tencent.qcloud.tuicore.interfaces.TUIValueCallback

class ImageItemDisposeEffect(
    private val downloadImageCallbackState: MutableState<TUIValueCallback<Any>?>
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        ChatHistoryCategoryActivity.setImageItemCallback(downloadImageCallbackState, null)
    }
}
