// Stand-in for the IM SDK's conversation listener (com.tencent.imsdk.v2.V2TIMConversationListener),
// which is not served: what the conversation manager tells its listeners; each callback does
// nothing unless overridden. The IM stand-in tells of its conversation groups' changes.
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    public void onSyncServerStart() {}

    public void onSyncServerFinish() {}

    public void onSyncServerFailed() {}

    public void onNewConversation(List<V2TIMConversation> conversationList) {}

    public void onConversationChanged(List<V2TIMConversation> conversationList) {}

    public void onConversationDeleted(List<String> conversationIDList) {}

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {}

    public void onUnreadMessageCountChangedByFilter(V2TIMConversationListFilter filter, long totalUnreadCount) {}

    public void onConversationGroupCreated(String groupName, List<V2TIMConversation> conversationList) {}

    public void onConversationGroupDeleted(String groupName) {}

    public void onConversationGroupNameChanged(String oldName, String newName) {}

    public void onConversationsAddedToGroup(String groupName, List<V2TIMConversation> conversationList) {}

    public void onConversationsDeletedFromGroup(String groupName, List<V2TIMConversation> conversationList) {}
}
