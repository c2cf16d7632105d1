/*
 * ViewModel for the web view screen that exposes refreshPage as a read-only flow. With the default
 * settings the flow has no replay or buffer, so emissions with no collector are lost and late
 * collectors miss earlier ones.
 */
package com.jallano.lib.common.web

import android.app.Application

import com.jallano.lib.common.vm.BaseBisViewModel

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class WebViewViewModel(val app: Application) : BaseBisViewModel(app) {

    private val _refreshPage: MutableSharedFlow<Unit> =
        MutableSharedFlow()    // private mutable shared flow
    val refreshPage: SharedFlow<Unit> = _refreshPage.asSharedFlow()      // publicly exposed as read-only shared flow

    /**
     * Property initializers above run first, so _refreshPage already exists when registerEvents
     * runs.
     */
    init {
        registerEvents()
    }

    override fun registerEvents() {
        getVMScope().launch {
        }
    }

}
