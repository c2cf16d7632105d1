/*
 * Hands out the activity's own ViewModelStore, so ViewModels obtained through it are scoped to
 * that activity.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ForwardSelectGroupStoreProducer2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    public override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
