/*
 * Returns the activity's defaultViewModelProviderFactory each time it is invoked, so ViewModels
 * are built by the activity's own default factory.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ForwardSelectGroupFactoryProducer4(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
