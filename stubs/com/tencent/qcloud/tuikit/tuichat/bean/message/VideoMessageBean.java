// Stand-in for the chat UI kit's video message (com.tencent.qcloud.tuikit.tuichat.bean.message):
// the video's path on the sending device, its address once on a server and its length.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class VideoMessageBean extends TUIMessageBean {
    private V2TIMFileElem elem;

    @Override
    public void onProcessMessage(V2TIMMessage message) {
        elem = message.getVideoElem();
    }

    @Override
    public String onGetDisplayString() {
        return "[Video]";
    }

    public V2TIMFileElem getElem() {
        return elem;
    }

    /** The length in seconds. */
    public int getDuration() {
        return elem == null ? 0 : elem.getDuration();
    }
}
