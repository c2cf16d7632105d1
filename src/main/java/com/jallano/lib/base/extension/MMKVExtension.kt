/*
 * Shortcuts that return the default MMKV instance or one opened by ID.
 */
package com.jallano.lib.base.extension

import com.tencent.mmkv.MMKV

fun mmkv(): MMKV = MMKV.defaultMMKV()

fun mmkv(id: String): MMKV = MMKV.mmkvWithID(id)
