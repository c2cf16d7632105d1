/*
 * Maps route path strings to activity class names for TheRouter. init, the IRouterMapAPT hook,
 * calls the static addRoute. addRoute passes ten RouteItem entries to addRouteItem one at a time,
 * and ROUTERMAP0 repeats the same ten as a JSON array string. Activities appear here only as
 * strings, so a renamed or moved class is not caught when this file compiles.
 */
package a

import com.therouter.router.IRouterMapAPT
import com.therouter.router.RouteItem
import com.therouter.router.addRouteItem

import kotlin.jvm.JvmStatic

/**
 * Registers the chat module's page routes: chat settings, the chat history pages, the forward
 * pickers and the mass-message pages. Every path starts with "chat/".
 */
class RouterMap__TheRouter__1311206165 : IRouterMapAPT {
    /**
     * The instance hook and the static addRoute register the same entries, so either one loads
     * this module's routes. init adds nothing of its own.
     */
    override fun init() {
        addRoute()
    }

    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    [
    {
        "path": "chat/c2cChatSetting",
        "className": "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity",
        "action": "",
        "description": "",
        "params": {}
    }
    ]
     */
    companion object {

        /**
         * JSON mirror of the routes in addRoute. It must stay identical in content and order.
         */
        const val ROUTERMAP0 = "[{\"path\":\"chat/history\",\"className\":\"com.jallano.module.chat.ui.history.ChatHistoryActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/historyCategory\",\"className\":\"com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/c2cChatSetting\",\"className\":\"com.jallano.module.chat.ui.chatSetting.ChatSettingActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/forwardSelectConversation\",\"className\":\"com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/forwardSelectFriend\",\"className\":\"com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/forwardSelectGroup\",\"className\":\"com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/massMessage\",\"className\":\"com.jallano.module.chat.ui.mass.home.MassMessageHomeActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/massMessageSelectFriend\",\"className\":\"com.jallano.module.chat.ui.mass.friend.MassMessageSelectFriendActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/massMessageSelectGroup\",\"className\":\"com.jallano.module.chat.ui.mass.group.MassMessageSelectGroupActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}},{\"path\":\"chat/massMessageEdit\",\"className\":\"com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity\",\"action\":\"\",\"description\":\"\",\"params\":{}}]"

        /**
         * TAG is not read in this file. Like every const val here, it is inlined into callers at
         * compile time, so an edit reaches only code that is rebuilt.
         */
        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val COUNT = 1

        /**
         * Carries the same version text that TAG spells out inside its sentence.
         */
        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addRoute() {
            // chat/history and chat/historyCategory both map into ui.history. Their classes add a
            // Chat prefix that the paths leave out, so a search by path will not find the class
            // names.
            addRouteItem(RouteItem("chat/history", "com.jallano.module.chat.ui.history.ChatHistoryActivity", "", ""))
            addRouteItem(RouteItem("chat/historyCategory", "com.jallano.module.chat.ui.history.ChatHistoryCategoryActivity", "", ""))
            // c2cChatSetting maps to ChatSettingActivity in ui.chatSetting. The c2c part of the
            // path appears in neither the class nor the package name.
            addRouteItem(RouteItem("chat/c2cChatSetting", "com.jallano.module.chat.ui.chatSetting.ChatSettingActivity", "", ""))
            addRouteItem(RouteItem("chat/forwardSelectConversation", "com.jallano.module.chat.ui.forward.ForwardSelectConversationActivity", "", ""))
            addRouteItem(RouteItem("chat/forwardSelectFriend", "com.jallano.module.chat.ui.forward.ForwardSelectFriendActivity", "", ""))
            addRouteItem(RouteItem("chat/forwardSelectGroup", "com.jallano.module.chat.ui.forward.ForwardSelectGroupActivity", "", ""))
            // chat/massMessage reaches MassMessageHomeActivity in mass.home. The select-friend,
            // select-group and edit routes that follow each reach a separate activity in a sibling
            // package: mass.friend, mass.group and mass.edit.
            addRouteItem(RouteItem("chat/massMessage", "com.jallano.module.chat.ui.mass.home.MassMessageHomeActivity", "", ""))
            addRouteItem(RouteItem("chat/massMessageSelectFriend", "com.jallano.module.chat.ui.mass.friend.MassMessageSelectFriendActivity", "", ""))
            addRouteItem(RouteItem("chat/massMessageSelectGroup", "com.jallano.module.chat.ui.mass.group.MassMessageSelectGroupActivity", "", ""))
            addRouteItem(RouteItem("chat/massMessageEdit", "com.jallano.module.chat.ui.mass.edit.MassMessageEditActivity", "", ""))
        }
    }

}
