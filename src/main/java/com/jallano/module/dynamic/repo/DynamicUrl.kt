/*
 * Relative endpoint paths for posts, all under the same Fafriendscircle prefix, used by
 * DynamicRepo's calls.
 */
package com.jallano.module.dynamic.repo

object DynamicUrl {
    //发布动态
    const val RELEASE = "Fafriendscircle/addcircle"

    //动态列表
    const val DYNAMIC_LIST = "Fafriendscircle/getFriendsCircleList"

    //用户动态列表
    const val USER_DYNAMIC_LIST = "Fafriendscircle/viewSpecificFriendCircle"

    //动态详情
    const val DETAIL = "Fafriendscircle/getCircleDetail"

    //删除动态
    const val DELETE = "Fafriendscircle/deletecircle"
}
