// Stand-in for the chat UI kit's message bubble row (com.tencent.qcloud.tuikit.timcommon.classicui),
// which is not served: binding a message lays out the holder's own views (layoutVariableViews);
// the bubble is the row's background and padding.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.graphics.drawable.Drawable;
import android.view.View;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder<T extends TUIMessageBean> extends MessageBaseHolder<T> {
    public MessageContentHolder(View itemView) {
        super(itemView);
    }

    public abstract void layoutVariableViews(T msg, int position);

    @Override
    public void layoutViews(T msg, int position) {
        super.layoutViews(msg, position);
        if (msg != null) layoutVariableViews(msg, position);
    }

    public void setMessageBubbleBackground(Drawable drawable) {
        itemView.setBackground(drawable);
    }

    public void setMessageBubbleZeroPadding() {
        itemView.setPadding(0, 0, 0, 0);
    }
}
