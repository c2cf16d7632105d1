package callback;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.util.List;

/**
 * The list adapter that a group presenter feeds: the conversations of a group, the groups' own
 * changes and the list's item changes.
 */
public interface GroupListener {
    /**
     * markName names the group these conversations belong to.
     */
    void onConversationsLoaded(String markName, List<ConversationInfo> conversationInfos);

    void onConversationsChanged(String markName, List<ConversationInfo> addedConversations);

    void onConversationsDeleted(String markName, List<ConversationInfo> removedConversations);

    /**
     * Changes to a group itself: removed by name, or renamed from oldName to newName.
     */
    void onConversationRemoved(String name);

    void onConversationUpdated(String oldName, String newName);

    ConversationInfo getItem(int position);

    void onConversationChanged(List<ConversationInfo> conversationInfoList);

    void onDataSourceChanged(List<ConversationInfo> conversationInfoList);

    /**
     * The item notifications take positions in the adapter's current list.
     */
    void onItemChanged(int position);

    void onItemInserted(int position);

    void onItemRangeChanged(int startPosition, int count);

    void onItemRemoved(int position);

    void onLoadingStateChanged(boolean isLoading);

    void onViewNeedRefresh();
}
