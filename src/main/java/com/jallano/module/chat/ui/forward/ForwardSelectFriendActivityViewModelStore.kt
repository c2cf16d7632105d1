/*
 * Returns the activity's own ViewModelStore, read from the activity at each call.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ForwardSelectFriendActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
