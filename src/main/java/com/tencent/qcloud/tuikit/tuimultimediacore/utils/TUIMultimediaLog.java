/*
 * Forwards log calls to IMLog at the same level, prefixing each tag so all multimedia messages
 * share one tag prefix.
 */
package com.tencent.qcloud.tuikit.tuimultimediacore.utils;

import com.tencent.imsdk.common.IMLog;

public class TUIMultimediaLog extends IMLog {
    private static final String PRE = "TUIMultimediaLog-";

    public TUIMultimediaLog() {}

    public static void d(String tag, String msg) {
        IMLog.d(mixTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        IMLog.e(mixTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        IMLog.i(mixTag(tag), msg);
    }

    /**
     * Joins the prefix and the caller's tag, so tag "Camera" becomes "TUIMultimediaLog-Camera".
     */
    private static String mixTag(String tag) {
        return PRE + tag;
    }

    public static void v(String tag, String msg) {
        IMLog.v(mixTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        IMLog.w(mixTag(tag), msg);
    }

    /**
     * tr must be non-null; its message is appended to msg with no separator.
     */
    public static void w(String tag, String msg, Throwable tr) {
        IMLog.w(mixTag(tag), msg + tr.getMessage());
    }
}
