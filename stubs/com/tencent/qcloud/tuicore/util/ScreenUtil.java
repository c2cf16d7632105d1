// Stand-in for the chat UI kit's screen helper (com.tencent.qcloud.tuicore.util.ScreenUtil), which
// is not served: dp to pixels by the app's display density.
package com.tencent.qcloud.tuicore.util;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class ScreenUtil {
    public static int dip2px(float dpValue) {
        return Math.round(dpValue * ServiceInitializer.getAppContext().getResources().getDisplayMetrics().density);
    }
}
