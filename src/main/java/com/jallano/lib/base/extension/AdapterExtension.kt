/*
 * Runs edits to a ListAdapter's list one at a time through a queue of jobs kept for each adapter.
 * Each public edit calls start, which appends a job and runs it at once only if the queue was
 * empty. A job gets a completion callback that removes it from the head and starts the next job.
 * Edits call that callback from submitList's commit Runnable, so the next job reads currentList
 * only after the previous diff is applied. find and findIndex read currentList directly and do not
 * wait on the queue.
 */
package com.jallano.lib.base.extension

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/**
 * The map has weak keys, so an adapter's queue does not keep that adapter reachable.
 */
private val submitLists = WeakHashMap<ListAdapter<*, *>, MutableList<((() -> Unit) -> Unit)>>()

/**
 * Queue of pending list jobs, one per adapter, so a job that never completes stalls only its own
 * adapter.
 */
val ListAdapter<*, *>.mSubmitList: MutableList<((() -> Unit) -> Unit)> get() = submitLists.getOrPut(this) { arrayListOf<((() -> Unit) -> Unit)>() }

/**
 * list adapter submit
 */
private fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.doOnNext() {
    // The running job stays at the head until its callback fires. That is why start sees a
    // non-empty queue and only appends while a job is in progress.
    mSubmitList[0]
        .invoke {
            mSubmitList.removeAt(0)
            if (mSubmitList.isNotEmpty()) {
                doOnNext()
            }
        }
}

/**
 * @param block receives a callback that must be invoked when the job is done
 */
private fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.start(block: ((() -> Unit) -> Unit)) {
    // A non-empty queue means a job is running, so the new job waits. For example, setData
    // followed at once by addData runs addData only after setData's list is committed.
    if (mSubmitList.isNotEmpty()) {
        mSubmitList.add(block)
    } else {
        mSubmitList.add(block)
        doOnNext()
    }
}

/**
 * The block runs and completes immediately, so it executes after every earlier queued edit has
 * committed.
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.doOnJob(block: () -> Unit) {
    start {
        block()
        it()
    }
}

fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.setData(data: List<T>, callback: Runnable? = null) {
    start {
        // The queue advances before the caller's callback runs, so any job that was waiting has
        // already started by then.
        submitList(data, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 添加数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.addData(data: Collection<T>, callback: Runnable? = null) {
    start { deq ->
        val list = currentList.toMutableList()
        // This appends at the end of the list as it stands when the job runs, not when addData was
        // called.
        list.addAll(data)
        submitList(list, Runnable {
            deq()
            callback?.run()
        })
    }
}

/**
 * 添加数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.addData(index: Int, data: Collection<T>, callback: Runnable? = null) {
    start { deq ->
        // The snapshot is taken when the job runs, so changes from earlier queued jobs are kept.
        val list = currentList.toMutableList()
        // The index must lie in 0..size of the list at run time.
        list.addAll(index, data)
        submitList(list, Runnable {
            deq()
            callback?.run()
        })
    }
}

/**
 * 添加数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.addData(data: T, callback: Runnable? = null) {
    start {
        // currentList is read-only, so each edit works on a mutable copy and submits that copy.
        val list = currentList.toMutableList()
        list.add(data)
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 添加数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.addData(index: Int, data: T, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        list.add(index, data)
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 移除
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.remoteAt(index: Int, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        list.removeAt(index)
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 移除
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.remote(data: T, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        // This removes the first element equal to data. If there is none, an unchanged copy is
        // still submitted and the callback still runs after commit.
        list.remove(data)
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 数据集当中的排序
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.moveTo(oldIndex: Int, newIndex: Int, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        // This swaps the two positions rather than shifting the items between them. For example,
        // [a,b,c,d] with moveTo(0,2) gives [c,b,a,d].
        val temp = list[oldIndex]
        list[oldIndex] = list[newIndex]
        list[newIndex] = temp
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 替换数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.replaceAt(index: Int, data: T, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        list[index] = data
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 替换数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.replaceAll(data: List<T>, callback: Runnable? = null) {
    start {
        currentList.toMutableList()
        submitList(data, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 替换数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.replace(old: T, data: T, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        // indexOf finds the first element that is equal to old.
        val index = list.indexOf(old)
        if (index < 0) {
            // old is not in the list: nothing to replace, but the job still dequeues.
            it()
            return@start
        }
        list[index] = data
        submitList(list, Runnable {
            it()
            callback?.run()
        })
    }
}

/**
 * 替换数据
 */
fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.replaceWhich(which: (T) -> Boolean, newItem: T, callback: Runnable? = null) {
    start {
        val list = currentList.toMutableList()
        // Only the first element matching which is replaced.
        val value = list.withIndex().firstOrNull { which(it.value) }
        if (value != null) {
            list[value.index] = newItem
            submitList(list, Runnable {
                it()
                callback?.run()
            })
        } else {
            it()
        }
    }
}

fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.find(block: (T) -> Boolean): IndexedValue<T>? {
    // Edits still waiting in the queue are not reflected here.
    return currentList.withIndex().firstOrNull {
        block(it.value)
    }
}

fun <T, VH : RecyclerView.ViewHolder> ListAdapter<T, VH>.findIndex(block: (T) -> Boolean): Int {
    return find(block)?.index ?: -1
}
