/*
 * Relays conversation-group events from the TUIConversationGroupService singleton to a
 * GroupListener, and deletes groups through the IM conversation manager. Call
 * setConversationListener to register this presenter with the service. After that, deletions,
 * renames and conversations added to or removed from a group go to the listener that
 * setGroupListener last stored. Group creation and unread-count changes are ignored. destroy
 * undoes the registration and drops the listener, so no later event reaches the old listener.
 */
package conversationgroup;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.TUIConversationGroupService;

import callback.GroupListener;
import conversationgroup2.ConversationGroupUtils;
import listener.ConversationGroupListener;

import java.util.List;

/**
 * Feeds a group list adapter with the conversation-group changes that TUIConversationGroupService
 * hands on, and deletes groups in the IM.
 */
public class GroupConversationPresenter implements ConversationGroupListener {
    /**
     * Null until setGroupListener runs and again after destroy. Every forwarding callback checks
     * it, so an event that arrives while it is null is dropped.
     */
    private GroupListener groupListener;

    public void setConversationListener() {
        TUIConversationGroupService.getInstance().addConversationGroupListener(this);
    }

    public void setGroupListener(GroupListener groupListener) {
        this.groupListener = groupListener;
    }

    /**
     * The result arrives asynchronously. On success the callback gets null as its data. The
     * callback may itself be null: a success is then silent, while a failure still passes the null
     * callback, with the code and description, to ConversationGroupUtils.notifyIMError.
     */
    public void deleteConversationGroup(String groupName, IUIKitCallback callback) {
        V2TIMManager.getConversationManager().deleteConversationGroup(groupName, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(int code, String desc) {
                ConversationGroupUtils.notifyIMError(callback, code, desc);
            }
        });
    }

    /**
     * Unregisters before clearing the listener.
     */
    public void destroy() {
        TUIConversationGroupService.getInstance().removeConversationGroupListener(this);
        groupListener = null;
    }

    /**
     * Unread counts and newly created groups are not passed on, so the listener hears only
     * deletions, renames and membership changes.
     */
    @Override
    public void onUnreadMessageCountChangedByFilter(V2TIMConversationListFilter filter, long totalUnreadCount) {}

    @Override
    public void onConversationGroupCreated(String groupName, List<ConversationInfo> conversationList) {}

    /**
     * A deleted group is reported through onConversationRemoved, keyed by the group's name.
     */
    @Override
    public void onConversationGroupDeleted(String groupName) {
        if (groupListener != null) {
            groupListener.onConversationRemoved(groupName);
        }
    }

    /**
     * The old name comes first, so the listener can find its entry by oldName and relabel it with
     * newName.
     */
    @Override
    public void onConversationGroupNameChanged(String oldName, String newName) {
        if (groupListener != null) {
            groupListener.onConversationUpdated(oldName, newName);
        }
    }

    /**
     * Conversations joining a group are reported as onConversationsChanged with the same list.
     * Conversations leaving a group (below) are reported as onConversationsDeleted.
     */
    @Override
    public void onConversationsAddedToGroup(String groupName, List<ConversationInfo> conversationList) {
        if (groupListener != null) {
            groupListener.onConversationsChanged(groupName, conversationList);
        }
    }

    @Override
    public void onConversationsDeletedFromGroup(String groupName, List<ConversationInfo> conversationList) {
        if (groupListener != null) {
            groupListener.onConversationsDeleted(groupName, conversationList);
        }
    }
}
