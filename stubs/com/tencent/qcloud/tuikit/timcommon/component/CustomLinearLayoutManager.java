// Stand-in for the chat UI kit's list layout manager (com.tencent.qcloud.tuikit.timcommon), which
// is not served: a vertical list.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }
}
