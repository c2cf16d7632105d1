/*
 * Supplies the activity's ViewModelStore, so any ViewModel obtained through it is scoped to that
 * activity.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer2(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
