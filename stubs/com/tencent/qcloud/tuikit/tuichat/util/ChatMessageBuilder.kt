// Stand-in for the chat UI kit's message builder (com.tencent.qcloud.tuikit.tuichat.util), which is
// not served: makes a text, custom (JSON data), image, video or file message with the IM SDK
// stand-in and reads it into its bean (ChatMessageParser). A picture, video or file that isn't on
// this device gives null.
package com.tencent.qcloud.tuikit.tuichat.util

import android.net.Uri
import android.provider.OpenableColumns
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.TUIChatService
import java.io.File

object ChatMessageBuilder {
    private val messages get() = V2TIMManager.getMessageManager()

    private fun bean(message: V2TIMMessage): TUIMessageBean = ChatMessageParser.parseMessage(message)!!

    @JvmStatic
    fun buildTextMessage(text: String): TUIMessageBean = bean(messages.createTextMessage(text))

    @JvmStatic
    fun buildCustomMessage(data: String, description: String?, extension: ByteArray?): TUIMessageBean =
        bean(messages.createCustomMessage(data.toByteArray(Charsets.UTF_8), description, extension))

    @JvmStatic
    fun buildImageMessage(path: String): TUIMessageBean? = path.takeIf { File(it).isFile }?.let { bean(messages.createImageMessage(it)) }

    @JvmStatic
    fun buildVideoMessage(path: String): TUIMessageBean? = path.takeIf { File(it).isFile }?.let { bean(messages.createVideoMessage(it)) }

    /** A file: or content: address; a content one is copied into the app's cache first. */
    @JvmStatic
    fun buildFileMessage(uri: Uri): TUIMessageBean? {
        val file = if (uri.scheme == "content") {
            val resolver = TUIChatService.getAppContext().contentResolver
            val name = resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                if (it.moveToFirst()) it.getString(0) else null
            } ?: uri.lastPathSegment ?: return null
            val copy = File(TUIChatService.getAppContext().cacheDir, "tuikit/file/$name").apply { parentFile?.mkdirs() }
            runCatching { resolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } } }.getOrNull() ?: return null
            copy
        } else {
            File(uri.path ?: return null)
        }
        return file.takeIf { it.isFile }?.let { bean(messages.createFileMessage(it.path, it.name)) }
    }
}
