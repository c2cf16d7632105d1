/*
 * Forwards each log call to IMLog at the same level after putting a fixed prefix before the tag,
 * e.g. tag "Sync" becomes "TUIConversationGroup-Sync".
 */
package conversationgroup2;

import com.tencent.imsdk.common.IMLog;

/**
 * 会话组自己维护日志打印
 */
public class ConversationGroupLog extends IMLog {
    private static final String PREFIX = "TUIConversationGroup-";

    private static String prefixTag(String tag) {
        return PREFIX + tag;
    }

    public static void d(String tag, String msg) {
        IMLog.d(prefixTag(tag), msg);
    }

    public static void e(String tag, String msg) {
        IMLog.e(prefixTag(tag), msg);
    }

    public static void i(String tag, String msg) {
        IMLog.i(prefixTag(tag), msg);
    }

    public static void v(String tag, String msg) {
        IMLog.v(prefixTag(tag), msg);
    }

    public static void w(String tag, String msg) {
        IMLog.w(prefixTag(tag), msg);
    }

    /**
     * Logs at warning level with the cause's message appended straight after msg, with no
     * separator, and without the stack trace.
     */
    public static void warnWithCause(String tag, String msg, Throwable cause) {
        IMLog.w(prefixTag(tag), msg + cause.getMessage());
    }
}
