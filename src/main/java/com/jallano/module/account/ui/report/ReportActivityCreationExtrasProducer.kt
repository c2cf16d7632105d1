/*
 * Picks the CreationExtras for a view model lookup: the supplied producer's result when one is
 * given, otherwise the activity's default extras.
 */
package com.jallano.module.account.ui.report

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ReportActivityCreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
