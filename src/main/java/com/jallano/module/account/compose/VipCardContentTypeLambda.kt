/*
 * Gives every grid index a null content type.
 */
package com.jallano.module.account.compose

class VipCardContentTypeLambda(
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
