/*
 * Paths of the login screens, each "login/" plus a name, with a single argument key for the phone
 * number.
 */
package com.jallano.api.router

@Suppress("PrivatePropertyName", "ClassName")
object LoginRouter {
    private const val PREFIX = "login"
    const val LOGIN = "${PREFIX}/login"
    const val REGISTER = "${PREFIX}/register"
    const val TWO_STEP_CHECK_LOGIN = "${PREFIX}/twoStepCheckLogin"

    object Key {
        const val PHONE_NUMBER = "phoneNumber"
    }
}
