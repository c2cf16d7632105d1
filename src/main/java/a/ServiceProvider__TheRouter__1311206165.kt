/*
 * Provides ChatService on request: a lookup for exactly ChatService with no extra arguments gets a
 * new ChatServiceImpl. The flow-task hook adds nothing to the digraph.
 */
package a

import android.content.Context

import com.therouter.flow.Digraph
import com.therouter.inject.Interceptor
import com.jallano.api.service.ChatService
import com.jallano.module.chat.service.ChatServiceImpl

import kotlin.jvm.JvmStatic

class ServiceProvider__TheRouter__1311206165 : Interceptor {
    override fun initFlowTask(context: Context, digraph: Digraph) {
        addFlowTask(context, digraph)
    }

    override fun <T : Any?> interception(clazz: Class<T>?, vararg params: Any?): T? {

        if (ChatService::class.java == clazz) {
            if (params.isEmpty()) {
                // T is erased, so this as? cast is not checked at runtime; the class equality test
                // above is what keeps the result correct.
                return ChatServiceImpl() as? T
            }
        }

        return null
    }


    /**
     * 由APT生成的近似Map结构的代码，格式如下：
     *
    {

    }
     */
    companion object {

        const val FLOW_TASK_JSON = "{}"

        const val TAG = "Created by routerdev, and KSP Version is 1.2.4."

        const val THEROUTER_APT_VERSION = "1.2.4"

        @JvmStatic 
        fun addFlowTask(context: Context, digraph: Digraph) {

        }
    }
}
