// Stand-in for the XXPermissions library (com.hjq.permissions), which is not served: asks the
// Activity for runtime permissions through the platform's activity-result API.
package com.hjq.permissions

import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val context: Context) {
    companion object {
        private val requestCount = AtomicInteger()

        @JvmStatic
        fun with(context: Context): XXPermissions = XXPermissions(context)
    }

    private val permissions = mutableListOf<String>()

    fun permission(permission: String): XXPermissions = apply { permissions.add(permission) }

    /** Granted permissions answer at once; the others are asked of the activity the context belongs to. */
    fun request(callback: OnPermissionCallback?) {
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isEmpty()) {
            callback?.onGranted(permissions.toMutableList(), true)
            return
        }
        val activity = findActivity(context) ?: run {
            callback?.onDenied(denied.toMutableList(), false)
            return
        }
        val key = "XXPermissions#" + requestCount.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            key, ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            val granted = permissions.filter { it !in denied || result[it] == true }
            val refused = permissions - granted.toSet()
            if (granted.isNotEmpty()) callback?.onGranted(granted.toMutableList(), refused.isEmpty())
            // doNotAskAgain is always false in this stub, including when no activity is found,
            // unlike XXPermissions, which passes true when a refused permission can no longer be
            // asked for.
            if (refused.isNotEmpty()) callback?.onDenied(refused.toMutableList(), false)
        }
        launcher.launch(denied.toTypedArray())
    }

    private fun findActivity(context: Context): ComponentActivity? = when (context) {
        is ComponentActivity -> context
        is ContextWrapper -> findActivity(context.baseContext)
        else -> null
    }
}
