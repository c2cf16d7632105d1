/*
 * Holds the about screen's actions; toFeedback opens the feedback screen through a TheRouter path.
 */
package com.jallano.module.account.ui.about

import android.app.Application
import com.therouter.TheRouter
import com.jallano.lib.common.vm.BaseBisViewModel

class AboutViewModel(app: Application) : BaseBisViewModel(app) {

    fun toFeedback() {
        TheRouter.build("account/feedback").navigation()
    }

}
