// Stand-in for the chat UI kit's conversation converter (com.tencent.qcloud.tuikit.tuiconversation),
// which is not served: the kit's bean of an IM conversation.
package com.tencent.qcloud.tuikit.tuiconversation.commonutil;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

public class ConversationUtils {
    public static ConversationInfo convertV2TIMConversation(V2TIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        ConversationInfo info = new ConversationInfo();
        boolean group = conversation.getType() == V2TIMConversation.V2TIM_GROUP;
        info.setConversationId(conversation.getConversationID());
        info.setId(group ? conversation.getGroupID() : conversation.getUserID());
        info.setGroup(group);
        info.setTitle(conversation.getShowName());
        return info;
    }
}
