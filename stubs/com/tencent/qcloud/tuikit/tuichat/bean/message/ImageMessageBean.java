// Stand-in for the chat UI kit's image message (com.tencent.qcloud.tuikit.tuichat.bean.message):
// the image's path on the sending device and its address once on a server.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class ImageMessageBean extends TUIMessageBean {
    private V2TIMFileElem elem;

    @Override
    public void onProcessMessage(V2TIMMessage message) {
        elem = message.getImageElem();
    }

    @Override
    public String onGetDisplayString() {
        return "[Image]";
    }

    public V2TIMFileElem getElem() {
        return elem;
    }
}
