// Stand-in for the chat UI kit's message bean (com.tencent.qcloud.tuikit.timcommon.bean), which is
// not served: an IM message as the kit shows it. setCommonAttribute takes the message's id,
// sender (and the name and face shown for them), group, element type and whether the logged-in
// user sent it; each kind of bean then reads its content in onProcessMessage and gives its summary
// in onGetDisplayString. A bean can be put in an Intent (the kit's viewer takes one).
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import java.io.Serializable;

public abstract class TUIMessageBean implements Serializable {
    private V2TIMMessage v2TIMMessage;
    private String extra = "";

    public void setCommonAttribute(V2TIMMessage message) {
        v2TIMMessage = message;
    }

    public abstract void onProcessMessage(V2TIMMessage message);

    public abstract String onGetDisplayString();

    /** The bean that a reply quoting this message shows it with; null for none. */
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    public String getId() {
        return v2TIMMessage == null ? "" : v2TIMMessage.getMsgID();
    }

    public String getSender() {
        return v2TIMMessage == null ? null : v2TIMMessage.getSender();
    }

    /** The sender's name as the IM knows it, else their id. */
    public String getUserDisplayName() {
        String name = v2TIMMessage == null ? null : v2TIMMessage.getNickName();
        return name == null || name.isEmpty() ? getSender() : name;
    }

    public String getFaceUrl() {
        return v2TIMMessage == null ? null : v2TIMMessage.getFaceUrl();
    }

    /** The IM element type (V2TIMMessage.V2TIM_ELEM_TYPE_*). */
    public int getMsgType() {
        return v2TIMMessage == null ? 0 : v2TIMMessage.getElemType();
    }

    public boolean isSelf() {
        String sender = getSender();
        return sender == null || sender.equals(V2TIMManager.getInstance().getLoginUser());
    }

    public boolean isGroup() {
        return getGroupId() != null;
    }

    public String getGroupId() {
        return v2TIMMessage == null ? null : v2TIMMessage.getGroupID();
    }

    public long getMessageTime() {
        return v2TIMMessage == null ? 0 : v2TIMMessage.getTimestamp();
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
