// Stand-in for the video SDK's log (com.tencent.liteav.base.util.LiteavLog), which is not served:
// the lines (formatted with their arguments) go to android.util.Log.
package com.tencent.liteav.base.util;

import android.util.Log;

public class LiteavLog {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
