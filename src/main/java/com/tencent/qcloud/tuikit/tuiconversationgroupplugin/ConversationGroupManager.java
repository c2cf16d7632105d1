/*
 * Keeps the conversation-group state for one manager: the custom group names fetched from the IM,
 * the order and hidden names saved by the settings page, and unread totals per group. Each read
 * merges these into the list the UI shows, with the preset groups always included unless hidden
 * and "All" always first. initGroupData must run before custom groups can appear, and it fills
 * them in asynchronously. Every method that touches the lists holds the instance lock, and the IM
 * callback takes the same lock. Until the fetch answers, the lists show only the preset groups and
 * any custom names added by hand.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

import android.content.Context;

import com.tencent.imsdk.v2.V2TIMConversationListFilter;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationGroupBean;

import conversationgroup2.ConversationGroupLog;
import conversationgroup2.ConversationGroupUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation groups of the logged-in user: the preset filters (unread, @ me, one-to-one,
 * groups) and the user's own groups in the IM, in the order and with the hidden ones that the
 * group setting page saved.
 */
public class ConversationGroupManager {
    private static final String TAG = "ConversationGroupManager";

    /**
     * These defaults are replaced by the localized strings each time initGroupData runs; being
     * static, the names are shared by every instance.
     */
    public static String allGroupName = "All";
    public static String unreadGroupName = "Unread";
    public static String groupAtInfoGroupName = "@Me";
    public static String c2cGroupName = "Chats";
    public static String groupTypeGroupName = "Groups";

    /**
     * Replaced as a whole by each successful fetch from the IM, in the IM's order.
     */
    private final List<String> customGroupNames = new ArrayList<>();
    /**
     * The order from the last saveGroupSettings, with the first occurrence of allGroupName removed
     * because getSortedGroupNameList places it itself.
     */
    private final List<String> groupOrder = new ArrayList<>();
    private final List<String> hiddenGroupNames = new ArrayList<>();
    private final Map<String, Long> unreadCounts = new HashMap<>();

    /**
     * The preset groups' names in the app's language.
     */
    private static void loadNames() {
        Context context = TUIConversationGroupService.getAppContext();
        allGroupName = context.getString(R.string.conversation_group_all_text);
        unreadGroupName = context.getString(R.string.conversation_group_name_unread);
        groupAtInfoGroupName = context.getString(R.string.conversation_group_name_groupatinfo);
        c2cGroupName = context.getString(R.string.conversation_group_name_c2c_type);
        groupTypeGroupName = context.getString(R.string.conversation_group_name_group_type);
    }

    /**
     * loadNames runs at once, but the custom list is only filled when the IM answers later.
     */
    public synchronized void initGroupData() {
        loadNames();
        V2TIMManager.getConversationManager().getConversationGroupList(new V2TIMValueCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> groupNames) {
                // The callback runs outside this synchronized method, so it takes the same lock
                // before replacing the list.
                synchronized (ConversationGroupManager.this) {
                    customGroupNames.clear();
                    customGroupNames.addAll(groupNames);
                }
            }

            @Override
            public void onError(int code, String desc) {
                // On error the previous custom names stay as they were.
                ConversationGroupLog.e(TAG, "getConversationGroupList error " + code + ", " + desc);
            }
        });
    }

    /**
     * The shown groups: presets then the user's own, in the saved order, without the hidden ones.
     */
    public synchronized List<String> getGroupNameList() {
        // Saved names come first, but only those that are still custom groups or pass
        // isMarkNameFiltered; stale names of deleted groups drop out here.
        List<String> names = new ArrayList<>();
        for (String name : groupOrder) {
            if (isGroup(name) && !hiddenGroupNames.contains(name)) {
                names.add(name);
            }
        }
        // With the default names, groupOrder [Family, Work], custom [Work, Family, Old] and hidden
        // [Old], the result is Family, Work, Unread, @Me, Chats, Groups.
        List<String> all = new ArrayList<>(Arrays.asList(unreadGroupName, groupAtInfoGroupName, c2cGroupName, groupTypeGroupName));
        all.addAll(customGroupNames);
        for (String name : all) {
            if (!names.contains(name) && !hiddenGroupNames.contains(name)) {
                names.add(name);
            }
        }
        return names;
    }

    public synchronized List<String> getSortedGroupNameList() {
        List<String> names = new ArrayList<>();
        // "All" is prepended here, so it is never subject to the hidden list.
        names.add(allGroupName);
        names.addAll(getGroupNameList());
        return names;
    }

    public synchronized List<String> getHiddenGroupNameList() {
        List<String> names = new ArrayList<>();
        for (String name : hiddenGroupNames) {
            if (isGroup(name)) {
                names.add(name);
            }
        }
        return names;
    }

    /**
     * Both lists are replaced, not merged, so anything missing from hideGroupList becomes shown
     * again.
     */
    public synchronized void saveGroupSettings(List<String> groupList, List<String> hideGroupList) {
        groupOrder.clear();
        groupOrder.addAll(groupList);
        groupOrder.remove(allGroupName);
        hiddenGroupNames.clear();
        hiddenGroupNames.addAll(hideGroupList);
    }

    public synchronized List<ConversationGroupBean> getGroupBeanData() {
        List<ConversationGroupBean> beans = new ArrayList<>();
        List<String> names = getSortedGroupNameList();
        for (int i = 0; i < names.size(); i++) {
            ConversationGroupBean bean = new ConversationGroupBean();
            bean.setTitle(names.get(i));
            // The weight is the position, so "All" gets 0 and the rest follow in shown order.
            bean.setWeight(i);
            beans.add(bean);
        }
        return beans;
    }

    /**
     * Adding an existing name does not duplicate it; show=false leaves its hidden state as it was.
     */
    public synchronized void addGroup(String groupName, boolean show) {
        if (!customGroupNames.contains(groupName)) {
            customGroupNames.add(groupName);
        }
        if (show) {
            hiddenGroupNames.remove(groupName);
        }
    }

    /**
     * The name is dropped from the custom, order and hidden lists alike, so a later group with the
     * same name starts unhidden and unordered.
     */
    public synchronized void removeGroup(String groupName) {
        customGroupNames.remove(groupName);
        groupOrder.remove(groupName);
        hiddenGroupNames.remove(groupName);
    }

    /**
     * Renaming in place keeps the group's position in the saved order and its hidden flag.
     */
    public synchronized void renameGroup(String oldName, String newName) {
        rename(customGroupNames, oldName, newName);
        rename(groupOrder, oldName, newName);
        rename(hiddenGroupNames, oldName, newName);
    }

    public void onGroupOrderDataChanged(String groupId) {
        initGroupData();
    }

    /**
     * Reloading brings in the new language's preset names and fetches the custom list again.
     */
    public void onLanguageChanged() {
        initGroupData();
    }

    /**
     * One IM call is made per group without holding the lock; a failure on one group is only
     * logged and does not stop the others.
     */
    public void addConversationsToGroups(List<String> conversationGroupList, List<String> conversationList) {
        for (String groupName : conversationGroupList) {
            V2TIMManager.getConversationManager().addConversationsToGroup(groupName, conversationList,
                    new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                        @Override
                        public void onSuccess(List<V2TIMConversationOperationResult> results) {}

                        @Override
                        public void onError(int code, String desc) {
                            ConversationGroupLog.e(TAG, "addConversationsToGroup error " + code + ", " + desc);
                        }
                    });
        }
    }

    public synchronized void updateUnreadCountByFilter(V2TIMConversationListFilter filter, long totalUnreadCount) {
        unreadCounts.put(ConversationGroupUtils.convertFilterToGroupName(filter), totalUnreadCount);
    }

    /**
     * Clears only the IM-side data; the saved order and hidden names survive, unlike reset, which
     * clears just those two.
     */
    public synchronized void clearGroupData() {
        customGroupNames.clear();
        unreadCounts.clear();
    }

    public synchronized void reset() {
        groupOrder.clear();
        hiddenGroupNames.clear();
    }

    private boolean isGroup(String name) {
        return customGroupNames.contains(name) || ConversationGroupUtils.isMarkNameFiltered(name);
    }

    private static void rename(List<String> names, String oldName, String newName) {
        // Only the first occurrence is replaced; a missing name leaves the list unchanged.
        int index = names.indexOf(oldName);
        if (index != -1) {
            names.set(index, newName);
        }
    }
}
