// Stand-in for the chat UI kit's conversation group bean (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: a group of the conversation list's tabs, its title and order (weight).
package com.tencent.qcloud.tuikit.tuiconversation.bean;

public class ConversationGroupBean {
    private String title;
    private int weight;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
