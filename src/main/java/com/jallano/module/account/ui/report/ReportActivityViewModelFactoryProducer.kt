/*
 * Returns the activity's default view model factory, read anew on every call rather than cached.
 */
package com.jallano.module.account.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ReportActivityViewModelFactoryProducer(private val activity: ComponentActivity) :
    Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
