/*
 * Returns activity.viewModelStore on every call, binding the ViewModels it serves to the
 * activity's store.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ForwardSelectGroupStoreProducer5(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    public override operator fun invoke(): ViewModelStore = activity.viewModelStore
}
