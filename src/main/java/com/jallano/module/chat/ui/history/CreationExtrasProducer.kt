/*
 * Supplies view-model creation extras, falling back to the activity's defaults.
 */
package com.jallano.module.chat.ui.history

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) :
    Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        // The defaults apply both when no producer is given and when the producer returns null.
        return extrasProducer?.let { it() } ?: activity.defaultViewModelCreationExtras
    }
}
