package com.jallano.module.contact.ui.group.kick

import com.jallano.module.contact.ui.group.GroupMemberSearchViewmodel

/** The kick page's member list: the group's members and those the user may not remove. */
typealias GroupMemberKickSearchViewmodel = GroupMemberSearchViewmodel
