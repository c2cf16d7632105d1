/*
 * Callbacks for conversation-group changes, declared on top of ConversationEventListener, so an
 * implementer is also a ConversationEventListener. Each group callback names the group by its
 * name. Creation and membership changes also carry the conversations involved, and a rename
 * carries both the old and the new name.
 */
package listener;

import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.interfaces.ConversationEventListener;

import java.util.List;

/**
 * What TUIConversationGroupService hands on of the IM's conversation-group changes.
 */
public interface ConversationGroupListener extends ConversationEventListener {
    void onUnreadMessageCountChangedByFilter(V2TIMConversationListFilter filter, long totalUnreadCount);

    void onConversationGroupCreated(String groupName, List<ConversationInfo> conversationList);

    void onConversationGroupDeleted(String groupName);

    void onConversationGroupNameChanged(String oldName, String newName);

    void onConversationsAddedToGroup(String groupName, List<ConversationInfo> conversationList);

    void onConversationsDeletedFromGroup(String groupName, List<ConversationInfo> conversationList);
}
