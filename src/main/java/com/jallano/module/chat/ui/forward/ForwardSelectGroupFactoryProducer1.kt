/*
 * Yields the activity's default ViewModelProvider.Factory on every call, serving as the
 * factory-producer lambda for activity-scoped ViewModels.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ForwardSelectGroupFactoryProducer1(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    public override operator fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
