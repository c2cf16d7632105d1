/*
 * Builds a screen in code with one name field and a save button. Save trims the text, rejects an
 * empty result with a toast, and otherwise calls the IM: renameConversationGroup from the old name
 * in edit mode, createConversationGroup with no conversations otherwise. Both success callbacks
 * return the trimmed name as the result and close the page. On an IM error the page stays open
 * with the message shown, so the user can change the name and try again.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.page;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversationOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Names a new conversation group, or renames the one handed in ("conversationGroupSettingEditKey",
 * "conversationAddGroupNameKey"), in the IM; the name made is the result under
 * "conversationAddGroupNameKey". An empty name is not sent; a name the IM refuses (one taken)
 * shows the IM's reason.
 */
public class AddConversationGroupActivity extends BaseLightActivity {
    private EditText nameEdit;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Defaults to false, so a caller that sends no flag gets create mode.
        boolean editMode = getIntent().getBooleanExtra("conversationGroupSettingEditKey", false);
        // Read in both modes but used only in edit mode; it may be null when creating.
        String oldName = getIntent().getStringExtra("conversationAddGroupNameKey");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        nameEdit = new EditText(this);
        nameEdit.setHint(R.string.conversation_group_name_hint);
        if (editMode) {
            nameEdit.setText(oldName);
        }
        Button saveButton = new Button(this);
        saveButton.setText(R.string.conversation_group_save);
        saveButton.setOnClickListener(v -> {
            // Trimming makes a name of only spaces count as empty, and "  Work " is saved as
            // "Work".
            String name = nameEdit.getText().toString().trim();
            if (name.isEmpty()) {
                Toast.makeText(this, R.string.conversation_group_name_null, Toast.LENGTH_SHORT).show();
            } else if (editMode) {
                V2TIMManager.getConversationManager().renameConversationGroup(oldName, name, new V2TIMCallback() {
                    @Override
                    public void onSuccess() {
                        finishWith(name);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        showError(code, desc);
                    }
                });
            } else {
                // The new group starts empty; conversations are added to it separately.
                V2TIMManager.getConversationManager().createConversationGroup(name, new ArrayList<>(),
                        new V2TIMValueCallback<List<V2TIMConversationOperationResult>>() {
                            @Override
                            public void onSuccess(List<V2TIMConversationOperationResult> results) {
                                finishWith(name);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                showError(code, desc);
                            }
                        });
            }
        });
        layout.addView(nameEdit);
        layout.addView(saveButton);
        setContentView(layout);
    }

    private void finishWith(String name) {
        // The caller receives the trimmed name, not the text as typed.
        setResult(RESULT_OK, new Intent().putExtra("conversationAddGroupNameKey", name));
        finish();
    }

    private void showError(int code, String desc) {
        // The IM's code and description are turned into a readable message.
        Toast.makeText(this, ErrorMessageConverter.convertIMError(code, desc), Toast.LENGTH_SHORT).show();
    }
}
