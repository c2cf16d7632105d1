/*
 * Checks IM login state, logs in with userId and userSig, and logs out.
 */
package com.jallano.api.service

interface LoginService {
    fun isImLogined(): Boolean

    suspend fun imLogin(userId: String, userSig: String): Boolean

    suspend fun logout(sendEvent: Boolean = true)
}
