// Stand-in for the chat UI kit's message row (com.tencent.qcloud.tuikit.timcommon.classicui), which
// is not served: a row view into which the holder's own layout (getVariableLayout) is inflated when
// the holder is made; the chat screen binds a message with layoutViews and hands clicks and long
// presses on to its listener, and says whether the list is in multi-select, forward or reply-detail
// mode.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener;

/**
 * A plain class in this stub; the kit's holder extends RecyclerView.ViewHolder.
 */
public abstract class MessageBaseHolder<T extends TUIMessageBean> {
    public final View itemView;
    protected OnItemClickListener onItemClickListener;
    protected boolean isMultiSelectMode;
    protected boolean isForwardMode;
    protected boolean isReplyDetailMode;

    public MessageBaseHolder(View itemView) {
        this.itemView = itemView;
        int layout = getVariableLayout();
        if (layout != 0 && itemView instanceof ViewGroup) {
            LayoutInflater.from(itemView.getContext()).inflate(layout, (ViewGroup) itemView, true);
        }
    }

    public int getVariableLayout() {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void layoutViews(T msg, int position) {
    }
}
