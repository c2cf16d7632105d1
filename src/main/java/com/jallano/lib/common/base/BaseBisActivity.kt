package com.jallano.lib.common.base

import android.os.Bundle

import com.therouter.TheRouter
import com.jallano.lib.base.ui.BaseActivity

open class BaseBisActivity: BaseActivity() {

    private var fontSizeScale: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        // Route parameters are injected before the base setup runs
        TheRouter.inject(this)
        // Injection must come before super.onCreate so route fields are set before any base setup
        // reads them.
        super.onCreate(savedInstanceState)
    }

}
