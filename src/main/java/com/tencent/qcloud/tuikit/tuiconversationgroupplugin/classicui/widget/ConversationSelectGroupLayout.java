/*
 * A layout with a title bar and a conversation list, used to choose conversations as forward
 * targets through the plain ConversationPresenter. setPresenter must run before
 * setupForwardAdapter. setupForwardAdapter builds a forward-mode list adapter without folded
 * styling, attaches it to both the list and the presenter, and asks the presenter to load
 * conversations. The IConversationLayout actions have empty bodies, so deleting, hiding, pinning
 * or marking conversations does nothing from this view.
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
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListAdapter;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationListLayout;
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter;

public class ConversationSelectGroupLayout extends RelativeLayout implements IConversationLayout {

    private ConversationListLayout conversationList;
    private TitleBarLayout titleBar;
    private ConversationPresenter presenter;

    public ConversationSelectGroupLayout(Context context) {
        super(context);
        initView();
    }

    public ConversationSelectGroupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConversationSelectGroupLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Uses the forward layout, which supplies both the title bar and the list ids looked up
        // below.
        inflate(getContext(), R.layout.conversation_forward_layout, this);
        titleBar = findViewById(R.id.conversation_title);
        conversationList = findViewById(R.id.conversation_list);

    }

    /**
     * The presenter is used here without a null check, so setPresenter has to be called first.
     */
    public void setupForwardAdapter() {
        ConversationListAdapter adapter = new ConversationListAdapter();
        // Puts the list adapter into its forward-selection mode.
        adapter.setForwardFragment(true);
        adapter.setShowFoldedStyle(false);
        conversationList.setAdapter(adapter);
        presenter.setAdapter(adapter);
        // Loading starts through the presenter, not through the list's own load calls as in the
        // group layout.
        presenter.loadMoreConversation();
    }

    @Override
    public void setParentLayout(Object parent) {}

    @Override
    public void clearConversationMessage(ConversationInfo conversationInfo) {}

    @Override
    public void clearUnreadStatusOfFoldItem() {}

    @Override
    public ConversationListLayout getConversationList() {
        return conversationList;
    }

    @Override
    public TitleBarLayout getTitleBar() {
        return titleBar;
    }

    @Override
    public void deleteConversation(ConversationInfo conversationInfo) {}

    @Override
    public void hideFoldedItem(boolean hide) {}

    @Override
    public void markConversationHidden(ConversationInfo conversationInfo) {}

    @Override
    public void markConversationUnread(ConversationInfo conversationInfo, boolean unread) {}

    @Override
    public void setConversationTop(ConversationInfo conversationInfo, IUIKitCallback callback) {}

    /**
     * Passes the presenter on to the inner list too, so setupForwardAdapter and the list work
     * through the same presenter.
     */
    public void setPresenter(ConversationPresenter presenter) {
        this.presenter = presenter;
        if (conversationList != null) {
            conversationList.setPresenter(presenter);
        }
    }
}
