/*
 * Keeps ConversationListAdapter's behaviour and overrides five GroupListener callbacks with empty
 * bodies, so remove, rename, load, change and delete events reach it but leave the list as it is.
 */
package conversation.group;

import callback.GroupListener;

import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;

import java.util.List;

public class ConversationGroupListAdapter extends ConversationListAdapter implements GroupListener {

    @Override
    public void onConversationRemoved(String name) {}

    @Override
    public void onConversationUpdated(String oldName, String newName) {}

    @Override
    public void onConversationsLoaded(String markName, List<ConversationInfo> conversationInfos) {}

    @Override
    public void onConversationsChanged(String markName, List<ConversationInfo> addedConversations) {}

    @Override
    public void onConversationsDeleted(String markName, List<ConversationInfo> removedConversation) {}
}
