// Stand-in for the chat UI kit's chat info (com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo), which
// is not served: the chat a screen shows, its id (a user's or a group's), name, face and type.
package com.tencent.qcloud.tuikit.tuichat.bean;

public class ChatInfo {
    public static final int TYPE_C2C = 1;
    public static final int TYPE_GROUP = 2;

    private String id;
    private String chatName;
    private String faceUrl;
    private int type = TYPE_C2C;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
