/*
 * Supplies CreationExtras for a ViewModel lookup. It returns the given producer's result when a
 * producer is passed, and otherwise the activity's default creation extras.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ForwardSelectGroupExtrasProducer3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    public override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
