/*
 * Builds a fresh list of text rows inside a ConversationGroupBottomDialog each time it is shown; a
 * tap on a row runs that row's action and then dismisses the dialog. In conversation mode the rows
 * are the group names from TUIConversationGroupService, minus those that isConversationMarkName
 * matches, and each row puts the current conversation into that one group. Otherwise a single row
 * opens the group settings page. setConversation must be called before a row is tapped in
 * conversation mode, because the row reads the conversation only at tap time.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page;

import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.TUIConversationGroupService;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.widget.ConversationGroupBottomDialog;

import conversationgroup2.ConversationGroupUtils;

import java.util.Collections;

/**
 * Bottom sheet of the conversation groups: for a conversation (conversation mode) the user's own
 * groups, a tap puts the conversation into that group; otherwise the entry to the group settings.
 */
public class ConversationGroupSettingDialog {
    private final boolean conversationMode;
    /**
     * Read when a row is tapped, not when the dialog is built, so the latest value set is used.
     */
    private ConversationInfo conversation;

    public ConversationGroupSettingDialog(boolean conversationMode) {
        this.conversationMode = conversationMode;
    }

    public void setConversation(ConversationInfo conversation) {
        this.conversation = conversation;
    }

    public void showConversationMoreActionDialog(Context context) {
        ConversationGroupBottomDialog dialog = new ConversationGroupBottomDialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        if (conversationMode) {
            for (String groupName : TUIConversationGroupService.getInstance().getGroupNameList()) {
                // Mark-named groups are left out, so only groups a conversation can be added to
                // are offered.
                if (!ConversationGroupUtils.isConversationMarkName(groupName)) {
                    list.addView(row(context, groupName, () -> TUIConversationGroupService.getInstance().addConversationsToGroups(
                            Collections.singletonList(groupName), Collections.singletonList(conversation.getConversationId())), dialog));
                }
            }
        } else {
            list.addView(row(context, context.getString(R.string.conversation_group_setting),
                    () -> TUICore.startActivity("ConversationGroupSettingActivity", new Bundle()), dialog));
        }
        dialog.setContentView(list);
        dialog.show();
    }

    /**
     * The padding is in pixels, and the action runs before the dialog is dismissed.
     */
    private static TextView row(Context context, String text, Runnable action, ConversationGroupBottomDialog dialog) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setPadding(48, 36, 48, 36);
        row.setOnClickListener(v -> {
            action.run();
            dialog.dismiss();
        });
        return row;
    }
}
