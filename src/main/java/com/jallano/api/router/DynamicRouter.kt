/*
 * Paths of the dynamic screens, each "dynamic/" plus a name, and three argument keys for user id,
 * user name and dynamic id.
 */
package com.jallano.api.router

@Suppress("PrivatePropertyName", "ClassName")
object DynamicRouter {
    private const val PREFIX = "dynamic"
    const val HOME = "${PREFIX}/home"
    const val USER = "${PREFIX}/user"
    const val DETAIL = "${PREFIX}/detail"
    const val RELEASE = "${PREFIX}/release"

    object Key {
        const val USER_ID = "userId"
        const val USER_NAME = "userName"
        const val DYNAMIC_ID = "dynamicId"
    }
}
