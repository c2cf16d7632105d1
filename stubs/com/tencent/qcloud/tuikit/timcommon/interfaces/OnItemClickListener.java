// Stand-in for the chat UI kit's message click listener (com.tencent.qcloud.tuikit.timcommon).
package com.tencent.qcloud.tuikit.timcommon.interfaces;

import android.view.View;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface OnItemClickListener {
    default void onMessageClick(View view, TUIMessageBean messageBean) {
    }

    default void onMessageLongClick(View view, TUIMessageBean messageBean) {
    }
}
