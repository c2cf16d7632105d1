/*
 * Holds the two "home/" paths, main and boot, and defines no argument keys.
 */
package com.jallano.api.router

@Suppress("PrivatePropertyName", "ClassName")
object HomeRouter {
    private const val PREFIX = "home"

    const val MAIN = "${PREFIX}/main"

    const val BOOT = "${PREFIX}/boot"
}
