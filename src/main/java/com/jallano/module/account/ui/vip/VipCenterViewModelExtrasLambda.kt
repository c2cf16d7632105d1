/*
 * Supplies ViewModel creation extras. It uses the given producer when one is set and otherwise
 * falls back to the activity's default creation extras.
 */
package com.jallano.module.account.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class VipCenterViewModelExtrasLambda(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras

}
