// Stand-in for the IM SDK's group manager (com.tencent.imsdk.v2.V2TIMGroupManager) and the group
// info it answers (V2TIMGroupInfoResult, V2TIMGroupInfo), which are not served: a group's name,
// face and the logged-in user's receive option for it (0 receive) as the IM stand-in (ImCloud)
// knows them; a group the user has no conversation with answers code 10007 (not a member).
package com.tencent.imsdk.v2

class V2TIMGroupManager internal constructor(private val sdk: V2TIMManager) {
    fun getGroupsInfo(groupIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMGroupInfoResult>>) {
        sdk.answer(callback) { owner ->
            groupIDList.map { id ->
                val c = synchronized(ImCloud) { ImCloud.list(owner).firstOrNull { it.isGroup && it.peer == id } }
                val (name, face) = ImCloud.groupProfiles(id) ?: (id to "")
                V2TIMGroupInfoResult(if (c == null) 10007 else 0, V2TIMGroupInfo(id, name, face, c?.recvOpt ?: 0))
            }
        }
    }
}

class V2TIMGroupInfoResult internal constructor(val resultCode: Int, val groupInfo: V2TIMGroupInfo)

class V2TIMGroupInfo internal constructor(val groupID: String, val groupName: String, val faceUrl: String, val recvOpt: Int)
