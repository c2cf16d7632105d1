/*
 * Forwards log calls to IMLog at each level, putting a fixed module prefix in front of every tag.
 * For example, tag "b" is logged as "TUIConversationMark-b".
 */
package com.tencent.qcloud.tuikit.tuiconversationmarkplugin.util;

import com.tencent.imsdk.common.IMLog;

public class MarkLog extends IMLog {
    private static final String TAG_PREFIX = "TUIConversationMark-";

    private static String buildTag(String strTag) {
        return TAG_PREFIX + strTag;
    }

    public static void d(String strTag, String strInfo) {
        IMLog.d(buildTag(strTag), strInfo);
    }

    public static void e(String strTag, String strInfo) {
        IMLog.e(buildTag(strTag), strInfo);
    }

    public static void i(String strTag, String strInfo) {
        IMLog.i(buildTag(strTag), strInfo);
    }

    public static void v(String strTag, String strInfo) {
        IMLog.v(buildTag(strTag), strInfo);
    }

    public static void w(String strTag, String strInfo) {
        IMLog.w(buildTag(strTag), strInfo);
    }

    /**
     * Logs at warning level, with the throwable's message appended directly after strInfo and no
     * separator. The stack trace is not logged.
     */
    public static void warnWithThrowable(String strTag, String strInfo, Throwable e) {
        IMLog.w(buildTag(strTag), strInfo + e.getMessage());
    }
}
