/*
 * Shows the conversations of one named group inside the shared conversation layout and implements
 * IConversationLayout by passing each action to a GroupConversationPresenter. The expected order
 * is setPresenter first, then setupAdapter. setupAdapter builds a group adapter named after the
 * presenter's group, attaches it to both the list and the presenter, and then starts loading.
 * Every action checks for a null presenter and does nothing when none is set. This layout has no
 * title bar and ignores its parent layout.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.IConversationLayout;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListLayout;

import conversationadapter.GroupConversationListAdapter;
import conversationgroup.GroupConversationPresenter;

import java.util.ArrayList;
import java.util.Arrays;

public class ConversationGroupLayout extends RelativeLayout implements IConversationLayout {

    private ConversationListLayout conversationList;
    private GroupConversationPresenter presenter;

    public ConversationGroupLayout(Context context) {
        super(context);
        initView();
    }

    public ConversationGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConversationGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the parent attaches the layout, so the findViewById call
        // that follows can find the list.
        inflate(getContext(), R.layout.conversation_layout, this);

        conversationList = findViewById(R.id.conversation_list);
    }

    public void setupAdapter() {
        GroupConversationListAdapter adapter = new GroupConversationListAdapter();
        // Folded entries are not shown in their collapsed style inside a group view.
        adapter.setShowFoldedStyle(false);
        // Reads the group name from the presenter, so a presenter must already be set.
        adapter.setConversationGroupName(presenter.getConversationGroupName());
        conversationList.setAdapter(adapter);
        if (presenter != null) {
            presenter.setAdapter(adapter);
        }
        // Regular conversations are loaded first, and marked conversations after them, into the
        // same list.
        conversationList.loadConversation();
        conversationList.loadMarkedConversation();
    }

    public void reloadConversation(){
        conversationList.reLoadConversation();
    }

    /**
     * Removes a single conversation from the named group. Its id is wrapped in a mutable one-item
     * list. A null callback is passed, so the outcome is not reported back.
     */
    public void deleteGroupConversation(String groupName,ConversationInfo conversationInfo){
        if (presenter != null) {
            presenter.deleteConversationsFromGroup(groupName, new ArrayList<>(Arrays.asList(conversationInfo.getConversationId())), null);
        }
    }

    @Override
    public void clearConversationMessage(ConversationInfo conversationInfo) {
        if (presenter != null) {
            presenter.clearConversationMessage(conversationInfo);
        }
    }

    /**
     * Clearing the fold item's unread status is done by passing false.
     */
    @Override
    public void clearUnreadStatusOfFoldItem() {
        if (presenter != null) {
            presenter.setUnreadStatusOfFoldItem(false);
        }
    }

    @Override
    public void deleteConversation(ConversationInfo conversationInfo) {
        if (presenter != null) {
            presenter.deleteConversation(conversationInfo);
        }
    }

    @Override
    public void hideFoldedItem(boolean hide) {
        // Forwards the flag unchanged, so true hides the folded item and false shows it.
        if (presenter != null) {
            presenter.hideFoldItem(hide);
        }
    }

    @Override
    public void markConversationHidden(ConversationInfo conversationInfo) {
        // Always passes true, so this method can only hide a conversation, never unhide it.
        if (presenter != null) {
            presenter.markConversationHidden(conversationInfo, true);
        }
    }

    @Override
    public void markConversationUnread(ConversationInfo conversationInfo, boolean unread) {
        if (presenter != null) {
            // Forwards the unread flag to the presenter call that also handles the unread count.
            presenter.markConversationUnreadAndCleanUnreadCount(conversationInfo, unread);
        }
    }

    @Override
    public void setConversationTop(ConversationInfo conversationInfo, IUIKitCallback callback) {
        if (presenter != null) {
            presenter.setConversationTop(conversationInfo, callback);
        }
    }

    /**
     * Also hands the presenter to the inner list, so the list and this layout work through the
     * same presenter.
     */
    public void setPresenter(GroupConversationPresenter presenter) {
        this.presenter = presenter;
        if (conversationList != null) {
            conversationList.setPresenter(presenter);
        }
    }

    @Override
    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    @Override
    public void setParentLayout(Object parent) {}

    @Override
    public TitleBarLayout getTitleBar() {
        return null;
    }
}
