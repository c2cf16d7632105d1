package adapter;

import callback.ConversationActionListener;
import conversation.group.ConversationGroupAdapter;
import listener.GroupNameListener;

import java.util.List;

/**
 * The group setting page's list of group names: ConversationGroupAdapter with the page's listeners.
 * The row's hide control hides the group; its front and back icons are the actions (1001 delete,
 * 1002 rename).
 */
public class GroupAdapter extends ConversationGroupAdapter {

    /**
     * actionType is the action id from the row's icons (1001 delete, 1002 rename); itemIndex is
     * the row's position.
     */
    public interface ItemListener {
        void onActionClick(int actionType, int itemIndex);

        void onItemHidden(int position);
    }

    public void setGroups(List<String> groups) {
        // Group names fill the base adapter's list of conversation ids, one row per name.
        setConversationIds(groups);
    }

    public void setItemListener(ItemListener itemListener) {
        // A row click reaches the page as onItemHidden, so it hides that group; icon actions keep
        // their id and position.
        setListener(new GroupActionListener() {
            @Override
            public void onItemClick(int position) {
                itemListener.onItemHidden(position);
            }

            @Override
            public void onItemAction(int actionId, int position) {
                itemListener.onActionClick(actionId, position);
            }
        });
    }

    public void setGroupNameListener(GroupNameListener groupNameListener) {
        setConversationListener(new ConversationActionListener() {
            @Override
            public void onGroupDeleted(String groupName) {
                // Conversations left the group: the group names stay as they are.
            }

            @Override
            public void onGroupRemoved(String groupName) {
                groupNameListener.onGroupRemoved(groupName);
            }

            @Override
            public void onGroupRenamed(String oldName, String newName) {
                groupNameListener.onGroupRenamed(oldName, newName);
            }
        });
    }
}
