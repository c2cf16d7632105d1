// Stand-in for the chat UI kit's file message (com.tencent.qcloud.tuikit.tuichat.bean.message): the
// file's name and size, its path on the sending device and its address once on a server.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMFileElem;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class FileMessageBean extends TUIMessageBean {
    private V2TIMFileElem elem;

    @Override
    public void onProcessMessage(V2TIMMessage message) {
        elem = message.getFileElem();
    }

    @Override
    public String onGetDisplayString() {
        return "[File] " + getFileName();
    }

    public V2TIMFileElem getElem() {
        return elem;
    }

    public String getFileName() {
        return elem == null ? null : elem.getFileName();
    }

    public long getFileSize() {
        return elem == null ? 0 : elem.getFileSize();
    }
}
