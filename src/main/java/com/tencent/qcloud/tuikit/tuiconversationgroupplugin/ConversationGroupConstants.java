package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

/**
 * defaultValue is not final, so it is read at run time rather than inlined into callers.
 */
public class ConversationGroupConstants {
    /**
     * The plugin's version, logged at each login.
     */
    public static String defaultValue = "8.5.6864";
}
