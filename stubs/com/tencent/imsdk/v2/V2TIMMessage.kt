// Stand-in for the IM SDK's message (com.tencent.imsdk.v2.V2TIMMessage) and its elements, which
// are not served: one element per message (text, custom data, image, video or file), its sender (with
// the name and face the cloud knows for them) and its receiver (a user for one-to-one chats, a group), the send time in seconds. Files are kept by
// their path on this device and, once on a server, their address (url).
package com.tencent.imsdk.v2

import java.io.Serializable

class V2TIMMessage internal constructor(val elemType: Int) : Serializable {
    var msgID: String = ""
        internal set
    var sender: String? = null
        internal set
    var nickName: String? = null
        internal set
    var faceUrl: String? = null
        internal set
    var userID: String? = null
        internal set
    var groupID: String? = null
        internal set
    var timestamp: Long = 0
        internal set
    var textElem: V2TIMTextElem? = null
        internal set
    var customElem: V2TIMCustomElem? = null
        internal set
    /**
     * Images and videos use V2TIMFileElem here; the IM SDK gives them their own classes,
     * V2TIMImageElem and V2TIMVideoElem.
     */
    var imageElem: V2TIMFileElem? = null
        internal set
    var videoElem: V2TIMFileElem? = null
        internal set
    var fileElem: V2TIMFileElem? = null
        internal set

    /** The message as sent: its content in a new message that the cloud fills in. */
    internal fun copy() = V2TIMMessage(elemType).also {
        it.textElem = textElem
        it.customElem = customElem
        it.imageElem = imageElem
        it.videoElem = videoElem
        it.fileElem = fileElem
    }

    /** What a keyword search looks in: the text, the custom data or the file's name. */
    internal fun searchText(): String =
        textElem?.text ?: customElem?.data?.toString(Charsets.UTF_8) ?: fileElem?.fileName.orEmpty()

    companion object {
        const val V2TIM_ELEM_TYPE_TEXT = 1
        const val V2TIM_ELEM_TYPE_CUSTOM = 2
        const val V2TIM_ELEM_TYPE_IMAGE = 3
        const val V2TIM_ELEM_TYPE_VIDEO = 5
        const val V2TIM_ELEM_TYPE_FILE = 6
    }
}

class V2TIMTextElem(val text: String) : Serializable

class V2TIMCustomElem(val data: ByteArray, val description: String?, val extension: ByteArray?) : Serializable

/** An image, video or file: its path on the sending device, its address once uploaded; a video's length in seconds. */
class V2TIMFileElem(val path: String?, val fileName: String, val fileSize: Long, val url: String?, val duration: Int = 0) : Serializable
