/*
 * Holds the forward target list and an optional leave message, which defaults to null.
 */
package com.jallano.module.chat.model

import com.jallano.lib.common.datamodel.ForwardTargetInfo

data class ForwardDialogInfo(
    val targetList: List<ForwardTargetInfo>, //转发的目标列表
    val leaveMessage: String? = null //转发留言

)
