package com.jallano.module.chat.ui.forward

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ForwardSelectFriendActivityCreationExtras2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    // Falls back to the activity's default extras when no producer is given or it yields none.
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
