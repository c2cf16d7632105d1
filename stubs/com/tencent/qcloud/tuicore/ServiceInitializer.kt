// Stand-in for the chat UI kit's start-up (com.tencent.qcloud.tuicore.ServiceInitializer), which
// is not served: at the app's start (LibInitUtil) it keeps the application and sets up the kit's
// initializers that the build holds (found by class name, as the kit finds its parts), each after
// those it depends on (@TUIInitializerDependency ids; an id no initializer here has is taken as done).
// The kit holds one initializer of each part in the process: a later start (a new application, as
// each test makes) sets the same one up again.
package com.tencent.qcloud.tuicore

import android.content.Context
import com.tencent.qcloud.tuicore.annotations.TUIInitializerDependency
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer

object ServiceInitializer {
    private val initializerClasses = listOf(
        "com.tencent.qcloud.tuikit.tuiconversationgroupplugin.TUIConversationGroupService",
        "com.tencent.qcloud.tuikit.tuimultimediacore.TUIMultimediaCore",
    )

    @JvmStatic
    fun getAppContext(): Context? = TUICore.appContext

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        if (initedContext === context.applicationContext) return
        initedContext = context.applicationContext
        TUICore.appContext = context.applicationContext
        val pending = initializerClasses.mapNotNull { runCatching { Class.forName(it) }.getOrNull() }.toMutableList()
        val ids = pending.mapNotNull { it.getAnnotation(TUIInitializerID::class.java)?.value }.toSet()
        val done = HashSet<String>()
        while (pending.isNotEmpty()) {
            val next = pending.firstOrNull { c ->
                c.getAnnotation(TUIInitializerDependency::class.java)?.value.orEmpty().all { it in done || it !in ids }
            } ?: pending.first()
            pending -= next
            instances.getOrPut(next) { next.getDeclaredConstructor().newInstance() as TUIInitializer }.init(TUICore.appContext!!)
            next.getAnnotation(TUIInitializerID::class.java)?.let { done += it.value }
        }
    }

    private var initedContext: Context? = null

    private val instances = HashMap<Class<*>, TUIInitializer>()
}
