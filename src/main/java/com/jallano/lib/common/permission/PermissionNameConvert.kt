/*
 * Turns Android permission strings into names the user can read, for explaining a permission
 * request. Related permissions share one string resource, so asking for several of them shows that
 * name only once.
 */
package com.jallano.lib.common.permission

import android.Manifest
import android.content.Context
import com.jallano.lib.common.R

object PermissionNameConvert {

    /**
     * Several permissions map to one resource, such as both location permissions to
     * common_permission_location. So [ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, CAMERA] yields
     * two names, location then camera, because distinct() runs on the resource ids before
     * getString.
     */
    private val names = mapOf(
        Manifest.permission.CAMERA to R.string.common_permission_camera,
        Manifest.permission.ACCESS_FINE_LOCATION to R.string.common_permission_location,
        Manifest.permission.ACCESS_COARSE_LOCATION to R.string.common_permission_location,
        Manifest.permission.READ_EXTERNAL_STORAGE to R.string.common_permission_storage,
        Manifest.permission.WRITE_EXTERNAL_STORAGE to R.string.common_permission_storage,
        Manifest.permission.READ_MEDIA_IMAGES to R.string.common_permission_image_and_video,
        Manifest.permission.READ_MEDIA_VIDEO to R.string.common_permission_image_and_video,
        Manifest.permission.RECORD_AUDIO to R.string.common_permission_microphone,
        Manifest.permission.POST_NOTIFICATIONS to R.string.common_permission_post_notifications,
    )

    /**
     * The user-facing names of [permissions], each name once, in the order first met; a
     * permission without a name here is left out.
     */
    @JvmStatic
    fun permissionsToNames(context: Context, permissions: List<String>?): List<String> =
        permissions.orEmpty().mapNotNull { names[it] }.distinct().map { context.getString(it) }
}
