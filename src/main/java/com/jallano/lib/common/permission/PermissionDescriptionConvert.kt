/*
 * Builds a multi-line text explaining why each requested permission is needed.
 * PermissionNameConvert first turns the permission strings into display names. Each name is then
 * matched against localized resource strings to pick a fixed Chinese sentence. Names with no
 * sentence are left out of the result.
 */
package com.jallano.lib.common.permission

import android.content.Context
import com.jallano.lib.common.R

object PermissionDescriptionConvert {

    /**
     * 根据权限获取权限描述
     * @param context Context
     * @param permissions List<String>?
     * @return String
     */
    @JvmStatic
    fun getPermissionDescription(context: Context, permissions: List<String>?): String {
        val stringBuilder = StringBuilder()
        val permissionNames = PermissionNameConvert.permissionsToNames(context, permissions)
        permissionNames.forEach {
            val permissionDescription = permissionsToDescription(context, it)
            if (permissionDescription.isNotBlank()) {
                // Each kept entry becomes one line of the form name, colon resource, description,
                // newline.
                stringBuilder.append(it).append(context.getString(R.string.common_permission_colon)).append(permissionDescription).append("\n")
            }
        }

        // Trimming drops the final newline and any surrounding whitespace or control characters,
        // so a null or unmatched list yields an empty string.
        return stringBuilder.toString().trim { it <= ' ' }
    }

    private fun permissionsToDescription(context: Context?, permissionName: String): String {
        if (context == null) return ""
        // The branches compare against resource strings resolved at runtime, so a match needs
        // PermissionNameConvert to return exactly these localized names; storage and
        // image-and-video share one sentence.
        val description = when (permissionName) {
            context.getString(R.string.common_permission_camera) -> {
                "为方便您拍摄照片或视频以发送给朋友，以及进行视频通话、上传照片或视频等功能，请允许我们访问摄像头。"
            }
            context.getString(R.string.common_permission_location) -> {
                "为方便您发送位置消息、在发表动态等时添加你的所在位置，以及其他与位置相关的功能，请允许我们访问位置。"
            }
            context.getString(R.string.common_permission_storage),
            context.getString(R.string.common_permission_image_and_video) -> {
                "为方便您保存照片和视频到设备，请允许我们读取/写入照片和视频到设备。"
            }
            context.getString(R.string.common_permission_microphone) -> {
                "为方便您发送语音消息，进行摄像和音视频通话，请允许我们访问麦克风。"
            }

            else -> {
                ""
            }
        }
        return description
    }

}
