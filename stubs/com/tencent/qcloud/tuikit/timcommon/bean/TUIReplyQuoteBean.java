// Stand-in for the chat UI kit's reply quote (com.tencent.qcloud.tuikit.timcommon.bean), which is
// not served: what a reply shows of the message it quotes.
package com.tencent.qcloud.tuikit.timcommon.bean;

public abstract class TUIReplyQuoteBean<T extends TUIMessageBean> {
    private T messageBean;

    public void onProcessReplyQuoteBean(T messageBean) {
    }

    /** Keeps the quoted message and lets the bean read it. */
    public void setMessageBean(T messageBean) {
        this.messageBean = messageBean;
        onProcessReplyQuoteBean(messageBean);
    }

    public T getMessageBean() {
        return messageBean;
    }
}
