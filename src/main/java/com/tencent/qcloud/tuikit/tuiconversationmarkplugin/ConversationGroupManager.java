package com.tencent.qcloud.tuikit.tuiconversationmarkplugin;

/**
 * The mark plugin's conversation group: the starred conversations, the IM's star mark.
 */
public class ConversationGroupManager {
    /**
     * Both fields are public and not final, so other code may reassign them.
     */
    public static String defaultGroupName = "Starred";
    public static long starMarkType = 1L;
}
