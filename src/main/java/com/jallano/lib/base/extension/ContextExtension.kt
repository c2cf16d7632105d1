/*
 * Extension helpers on Context, Fragment and Activity that wrap platform calls: loading drawables,
 * reading package and process info, copying to the clipboard, and building and launching intents.
 * Each function stands alone and keeps no state. The Fragment variants delegate to the Context
 * ones or to Fragment.startActivity. The activity launch helpers let a caller-supplied block
 * adjust the intent after the flags are set.
 */
package com.jallano.lib.base.extension

import android.app.Activity
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.Window
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.hjq.toast.Toaster
import com.jallano.lib.base.R

/**
 * Throws if the resource cannot be loaded. The bounds are set to the intrinsic size so the
 * drawable can be drawn, or placed in a TextView compound slot, without the caller sizing it.
 */
fun Context.getBoundDrawable(@DrawableRes id: Int): Drawable {
    return ContextCompat.getDrawable(this, id)!!.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
}

/**
 * requireContext throws when the fragment is not attached, so the result is never null despite the
 * nullable return type.
 */
fun Fragment.getBoundDrawable(@DrawableRes id: Int): Drawable? {
    return requireContext().getBoundDrawable(id)
}

fun Context.getStatusBarHeight(): Int {
    // getIdentifier returns 0 when the system dimen does not exist, and the check below maps that
    // to a height of 0.
    val resourceId =
        resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
        resources.getDimensionPixelSize(resourceId)
    } else 0
}

fun Context.copy(data: String, showToast: Boolean = true) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    val clipData = ClipData.newPlainText(null, data)
    clipboardManager?.setPrimaryClip(clipData)
    // The clip is set even when the toast is suppressed.
    if (showToast)
        Toaster.show(R.string.copy_success)
}

val Context.labelString: String
    get() {
        val applicationInfo = packageManager.getPackageInfo(packageName, 0).applicationInfo
        return if (applicationInfo == null) "" else resources.getString(applicationInfo.labelRes)
    }

val Context.versionCode: Long
    get() {
        val versionCode = packageManager.getPackageInfo(packageName, 0).let {
            // From API 28 longVersionCode is read; older releases only have the int versionCode,
            // which is widened to Long.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                it.longVersionCode
            else it.versionCode.toLong()
        }
        return versionCode
    }

fun Context.getVersionName(): String {
    val versionName = packageManager.getPackageInfo(packageName, 0).versionName
    return versionName ?: ""
}

val Context.myProcessName: String?
    get() {
        val am = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Null when the process list is null or has no entry with this pid.
        return am.runningAppProcesses?.firstOrNull { it.pid == android.os.Process.myPid() }?.processName
    }

/**
 * False in any process whose name differs from the package name, and when the name could not be
 * found.
 */
val Context.isMyProcess: Boolean get() = packageName == myProcessName

fun Context.hasPackageName(packageName: String): Boolean {
    val installedPackages = this.packageManager?.getInstalledPackages(0)
    val packages = installedPackages?.map { it.packageName }
    // False when the package manager or its package list is null.
    return packages?.contains(packageName) == true
}

inline fun <reified T : Activity> Context.startFirstActivity(noinline block: (Intent.() -> Unit)? = null) {
    val intent = Intent(this, T::class.java)
    // CLEAR_TOP finishes the activities above an existing T in the task. The block runs after
    // this, so it can add extras or change the flags.
    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
    block?.invoke(intent)
    startActivity(intent)
}

inline fun <reified T : Any> Activity.intent(key: String, default: T?) = lazy {
    // Extras are read on first access, so the delegate must not be touched before the activity has
    // its intent. A missing key or a value of another type yields default.
    intent.extras?.get(key) as? T ?: default
}

fun Context.getCompatDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(this, id)
}

inline fun <reified T : Activity> Fragment.startNewMainActivity(noinline block: (Intent.() -> Unit)? = null) {
    val intent = Intent(activity, T::class.java)
    // Start in a fresh task, discarding the existing back stack
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    // The block runs after the flags are set, so it can replace them.
    block?.invoke(intent)
    startActivity(intent)
}

fun Context.installApk(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW)
    // Lets the installer read a content Uri owned by this app.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.setDataAndType(uri, "application/vnd.android.package-archive")
    startActivity(intent)
}

fun Context.call(phone: String) {
    val uri = "tel:${phone}".toUri()
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    startActivity(Intent(Intent.ACTION_DIAL, uri))
}

fun Context.applicationDetails() {
    // Opens the market listing for this app's own package.
    startActivity(Intent(Intent.ACTION_VIEW, "market://details?id=${packageName}".toUri()))
}

val Context.activityWindow: Window?
    get() {
        var context = this
        // Unwraps ContextWrapper layers until an Activity is reached. A chain that ends in any
        // other Context, such as the application's, yields null.
        while (context !is Activity) {
            if (context is ContextWrapper) {
                context = context.baseContext
            } else {
                return null
            }
        }
        return context.window
    }
