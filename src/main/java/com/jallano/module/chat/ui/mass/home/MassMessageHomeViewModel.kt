/*
 * Sends the mass-message menu's two taps to their selection screens by building TheRouter paths.
 * It holds no state.
 */
package com.jallano.module.chat.ui.mass.home

import android.app.Application
import com.therouter.TheRouter
import com.jallano.lib.common.vm.BaseBisViewModel

class MassMessageHomeViewModel(val app: Application) : BaseBisViewModel(app) {

    /**
     * 到好友选择页面
     */
    fun toSelectFriendActivity() {
        TheRouter.build("chat/massMessageSelectFriend").navigation()
    }

    /**
     * 跳转群组选择
     */
    fun toSelectGroupActivity() {
        TheRouter.build("chat/massMessageSelectGroup").navigation()
    }
}
