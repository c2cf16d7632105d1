/*
 * Gives CreationExtras from extrasProducer when it is non-null. When it is null, the activity's
 * defaultViewModelCreationExtras is used instead.
 */
package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ForwardSelectGroupExtrasProducer6(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    public override operator fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
