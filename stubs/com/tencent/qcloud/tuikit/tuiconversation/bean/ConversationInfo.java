// Stand-in for the chat UI kit's conversation bean (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: a conversation's id ("c2c_<user>", "group_<group>"), its peer, name and
// whether it is folded into the list's folded row.
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class ConversationInfo {
    private String conversationId;
    private String id;
    private String title;
    private boolean group;
    private boolean markFold;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isMarkFold() {
        return markFold;
    }

    public void setMarkFold(boolean markFold) {
        this.markFold = markFold;
    }
}
