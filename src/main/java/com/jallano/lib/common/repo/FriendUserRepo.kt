/*
 * Declares an empty singleton object that defines no requests or state.
 */
package com.jallano.lib.common.repo

object FriendUserRepo {

}
