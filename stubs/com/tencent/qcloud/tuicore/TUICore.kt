// Stand-in for the chat UI kit's core (com.tencent.qcloud.tuicore), which is not served: in-memory
// registries of event listeners keyed by event key and sub-key and of extensions keyed by id; the
// kit's screens started by name (the chat kit's pages, see [startActivity]); an activity started
// for a result on a screen or fragment at any time (a one-off key in the activity's result
// registry); the services and object factories the kit's parts register by name (callService asks
// a registered service; the call kit's stand-in registers none).
package com.tencent.qcloud.tuicore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.tencent.qcloud.tuicore.interfaces.ITUIExtension
import com.tencent.qcloud.tuicore.interfaces.ITUINotification
import com.tencent.qcloud.tuicore.interfaces.ITUIObjectFactory
import com.tencent.qcloud.tuicore.interfaces.ITUIService
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

object TUICore {
    private val listeners = HashMap<String, CopyOnWriteArrayList<ITUINotification>>()

    private val extensions = HashMap<String, CopyOnWriteArrayList<ITUIExtension>>()

    private val services = HashMap<String, ITUIService>()

    private val objectFactories = HashMap<String, ITUIObjectFactory>()

    private val resultKeys = AtomicInteger()

    /** The packages of the kit's screens that [startActivity] finds by name. */
    private val pagePackages = listOf(
        "com.tencent.qcloud.tuikit.tuichat.classicui.page",
        "com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page",
    )

    /** The application, as the kit's initializer keeps it (set when the kit logs in). */
    @Volatile
    internal var appContext: Context? = null

    private fun eventId(key: String, subKey: String) = "$key/$subKey"

    @JvmStatic
    fun registerEvent(key: String, subKey: String, notification: ITUINotification) {
        synchronized(listeners) {
            val list = listeners.getOrPut(eventId(key, subKey)) { CopyOnWriteArrayList() }
            if (notification !in list) list.add(notification)
        }
    }

    @JvmStatic
    fun notifyEvent(key: String, subKey: String, param: Map<String, Any>?) {
        val list = synchronized(listeners) { listeners[eventId(key, subKey)]?.toList() }.orEmpty()
        list.forEach { it.onNotifyEvent(key, subKey, param) }
    }

    @JvmStatic
    fun registerExtension(extensionId: String, extension: ITUIExtension) {
        synchronized(extensions) {
            val list = extensions.getOrPut(extensionId) { CopyOnWriteArrayList() }
            if (extension !in list) list.add(extension)
        }
    }

    /** What the extensions registered under [extensionId] add, heaviest weight first. */
    @JvmStatic
    fun getExtensionList(extensionId: String, param: Map<String, Any>?): List<TUIExtensionInfo> {
        val list = synchronized(extensions) { extensions[extensionId]?.toList() }.orEmpty()
        return list.flatMap { it.onGetExtension(extensionId, param?.toMutableMap()).orEmpty() }.sortedByDescending { it.weight }
    }

    /** Lets the extensions under [extensionId] fill [parentView]; true if one did. */
    @JvmStatic
    fun raiseExtension(extensionId: String, parentView: View, param: Map<String, Any>?): Boolean {
        val list = synchronized(extensions) { extensions[extensionId]?.toList() }.orEmpty()
        return list.any { it.onRaiseExtension(extensionId, parentView, param) }
    }

    @JvmStatic
    fun registerService(serviceName: String, service: ITUIService) {
        synchronized(services) { services[serviceName] = service }
    }

    @JvmStatic
    fun registerObjectFactory(factoryName: String, factory: ITUIObjectFactory) {
        synchronized(objectFactories) { objectFactories[factoryName] = factory }
    }

    @JvmStatic
    fun callService(serviceName: String, method: String, param: Map<String, Any>?): Any? =
        synchronized(services) { services[serviceName] }?.onCall(method, param?.toMutableMap())

    /** Starts the kit's screen named [activityName] (its class's simple name) with [param] as extras. */
    @JvmStatic
    fun startActivity(activityName: String, param: Bundle?) {
        val context = appContext ?: return
        val page = pagePackages.firstNotNullOfOrNull { runCatching { Class.forName("$it.$activityName") }.getOrNull() } ?: return
        context.startActivity(Intent(context, page).putExtras(param ?: Bundle()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    @JvmStatic
    fun startActivityForResult(caller: ActivityResultCaller?, intent: Intent, callback: ActivityResultCallback<in ActivityResult>) {
        val registry = when (caller) {
            is ComponentActivity -> caller.activityResultRegistry
            is Fragment -> caller.requireActivity().activityResultRegistry
            else -> return
        }
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = registry.register("TUICore#${resultKeys.incrementAndGet()}", ActivityResultContracts.StartActivityForResult()) {
            launcher?.unregister()
            callback.onActivityResult(it)
        }
        launcher.launch(intent)
    }
}
