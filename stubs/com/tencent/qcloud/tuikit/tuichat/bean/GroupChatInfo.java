// Stand-in for the chat UI kit's group chat info (com.tencent.qcloud.tuikit.tuichat.bean), which is
// not served: a group chat, with the group's custom info as the app stored it (none in the IM
// stand-in).
package com.tencent.qcloud.tuikit.tuichat.bean;

public class GroupChatInfo extends ChatInfo {
    private Object customInfo;

    public GroupChatInfo() {
        setType(TYPE_GROUP);
    }

    public Object getCustomInfo() {
        return customInfo;
    }
}
