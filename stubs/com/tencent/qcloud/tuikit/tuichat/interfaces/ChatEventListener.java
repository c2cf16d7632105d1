// Stand-in for the chat UI kit's chat event listener (com.tencent.qcloud.tuikit.tuichat): a tap on
// a message's sender; true when the app handled it.
package com.tencent.qcloud.tuikit.tuichat.interfaces;

import android.view.View;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public interface ChatEventListener {
    default boolean onUserIconClicked(View view, TUIMessageBean messageBean) {
        return false;
    }
}
