/*
 * Holds the group id for the member list screen. Turns a member tap into navigation to
 * "contact/groupMemberInfo" with userId, groupId, and UserAddSource.GROUP's source as "from".
 */
package com.jallano.module.contact.ui.group.memberList

import android.app.Application
import com.therouter.TheRouter
import com.jallano.api.model.GroupMemberInfo
import com.jallano.api.model.UserAddSource
import com.jallano.lib.common.vm.BaseBisViewModel

class GroupMemberListViewmodel(val app: Application) : BaseBisViewModel(app) {

    /**
     * The activity's initData sets this value. Until then, clickMember sends "".
     */
    var groupId = ""


    fun clickMember(member: GroupMemberInfo) {
        TheRouter.build("contact/groupMemberInfo")
            .withString("userId", member.userId)
            .withString("groupId", groupId)
            .withInt("from", UserAddSource.GROUP.source)
            .navigation()
    }

}
