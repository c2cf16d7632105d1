// Stand-in for the push plugin's message (com.tencent.qcloud.tim.push.TIMPushMessage), which is
// not served: the title, text and app payload (ext) of one push.
package com.tencent.qcloud.tim.push;

public class TIMPushMessage {
    private final String title;
    private final String desc;
    private final String ext;

    public TIMPushMessage(String title, String desc, String ext) {
        this.title = title;
        this.desc = desc;
        this.ext = ext;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getExt() {
        return ext;
    }
}
