/*
 * A view model whose one action, toDynamic, opens the dynamic/home route through TheRouter.
 */
package com.jallano.appname.ui.find.mine

import android.app.Application
import com.therouter.TheRouter
import com.jallano.lib.common.vm.BaseBisViewModel

class FindViewModel(app: Application) : BaseBisViewModel(app) {

    fun toDynamic() {
        TheRouter.build("dynamic/home").navigation()
    }
}
