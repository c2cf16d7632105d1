// Stand-in for the chat UI kit's screen helpers (com.tencent.qcloud.tuikit.timcommon.util.ScreenUtil).
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;

public class ScreenUtil {
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
