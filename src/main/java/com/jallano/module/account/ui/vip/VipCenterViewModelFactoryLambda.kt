/*
 * Returns the activity's default ViewModel factory, read from the activity on each call rather
 * than when the object is built.
 */
package com.jallano.module.account.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class VipCenterViewModelFactoryLambda(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {

    override fun invoke() = activity.defaultViewModelProviderFactory

}
