/*
 * Routes values between coroutines by string key: emit and autoRemoveCollect reach one shared flow
 * per key, which is created on first use. A per-key collector count decides when that flow and its
 * count are dropped from the maps, and all map access goes through one lock.
 */
package com.jallano.lib.base.bus

import android.util.Log
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.onCompletion

/**
 * @description  FlowBus节点数为0时，自动移除节点
 *
 */
object FlowBus {
    private val flows = mutableMapOf<String, MutableSharedFlow<Any?>>()
    private val usageCount = mutableMapOf<String, Int>()
    private val lock = Any() // 使用锁来保证线程安全

    private fun <T> getFlow(key: String): MutableSharedFlow<T> {
        synchronized(lock) {
            // Each key holds one flow whatever T is, so the cast is unchecked, and a new entry
            // starts its collector count at zero.
            return flows.getOrPut(key) {
                usageCount[key] = 0
                MutableSharedFlow<Any?>()
            } as MutableSharedFlow<T>
        }
    }

    /**
     *  收集数据，当该订阅为流的最后节点，移除该流
     *
     *   lifecycleScope.launch {
     *       FlowBus.autoRemoveCollect<String>("test").collect { value -> }
     *   }
     */
    fun <T> autoRemoveCollect(key: String): Flow<T> {
        val flow = getFlow<T>(key)
        synchronized(lock) {
            // The count rises when this method is called, not when collection of the returned flow
            // begins.
            usageCount[key] = (usageCount[key] ?: 0) + 1
        }
        return flow.asSharedFlow()
            .onCompletion {
                synchronized(lock) {
                    // When collectors finish, two of them take the count from 2 to 1 to 0, and at
                    // 0 the key is cleared, so a later call builds a fresh flow.
                    usageCount[key] = (usageCount[key] ?: 1) - 1
                    if (usageCount[key] == 0) {
                        Log.i("FlowBus", "remove key$key")
                        clearFlow(key)
                    }
                }
            }
    }

    private fun clearFlow(key: String) {
        synchronized(lock) {
            flows.remove(key)
            usageCount.remove(key)
        }
    }

    /**
     * 发射数据
     *   lifecycleScope.launch {
     *       FlowBus.emit("test","test${i++}")
     *   }
     */
    suspend fun <T> emit(key: String, value: T) {
        getFlow<T>(key).emit(value)
    }
}
