/*
 * Returns the activity's own ViewModelStore, so view models obtained through it live in that
 * activity's store.
 */
package com.jallano.module.account.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ReportActivityViewModelStoreProducer(private val activity: ComponentActivity) :
    Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
