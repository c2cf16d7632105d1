// Stand-in for the chat UI kit's contact settings (com.tencent.qcloud.tuikit.tuicontact), which
// are not served: whether the contact list shows the users' online status.
package com.tencent.qcloud.tuikit.tuicontact.config

class TUIContactConfig private constructor() {
    @Volatile
    var isShowUserStatus: Boolean = false

    companion object {
        private val instance = TUIContactConfig()

        @JvmStatic
        fun getInstance(): TUIContactConfig = instance
    }
}
