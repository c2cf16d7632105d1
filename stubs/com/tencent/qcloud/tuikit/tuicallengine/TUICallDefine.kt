// Stand-in for the call engine's definitions (com.tencent.qcloud.tuikit.tuicallengine), which are
// not served: the kinds of call.
package com.tencent.qcloud.tuikit.tuicallengine

object TUICallDefine {
    enum class MediaType { Unknown, Audio, Video }
}
