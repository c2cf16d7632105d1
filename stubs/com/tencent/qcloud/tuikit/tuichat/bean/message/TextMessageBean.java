// Stand-in for the chat UI kit's text message (com.tencent.qcloud.tuikit.tuichat.bean.message).
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

/**
 * Keeps the message's text, or null without a text element.
 */
public class TextMessageBean extends TUIMessageBean {
    private String text;

    @Override
    public void onProcessMessage(V2TIMMessage message) {
        text = message.getTextElem() == null ? null : message.getTextElem().getText();
    }

    @Override
    public String onGetDisplayString() {
        return text;
    }

    public String getText() {
        return text;
    }
}
