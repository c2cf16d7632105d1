/*
 * Returns the activity's ViewModelStore, read from the activity on each call rather than when the
 * object is built.
 */
package com.jallano.module.account.ui.vip

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class VipCenterViewModelStoreLambda(private val activity: ComponentActivity) : () -> ViewModelStore {

    override fun invoke() = activity.viewModelStore

}
