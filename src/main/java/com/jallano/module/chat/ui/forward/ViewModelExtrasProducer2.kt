/*
 * Supplies CreationExtras for creating a ViewModel. It returns the given producer's result when a
 * producer is set, and otherwise the activity's default creation extras.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
