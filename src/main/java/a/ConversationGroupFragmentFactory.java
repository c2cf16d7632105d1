/*
 * Lists the conversations of one conversation group as plain text rows. newInstance stores the
 * group name in the fragment's arguments. onCreateView reads the name back, turns it into a
 * conversation filter and queries the IM SDK. It returns the layout while it is still empty, and
 * the asynchronous callback adds the rows later.
 */
package a;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import conversationgroup2.ConversationGroupLog;
import conversationgroup2.ConversationGroupUtils;

/**
 * The conversation list's page of one conversation group: the conversations its filter takes.
 */
public class ConversationGroupFragmentFactory {

    /**
     * Arguments survive when the framework recreates the fragment. GroupFragment reads the name
     * back under this same key, and requireArguments throws if the fragment was made without this
     * factory.
     */
    public static Fragment newInstance(String groupName) {
        GroupFragment fragment = new GroupFragment();
        Bundle args = new Bundle();
        args.putString("conversationGroupNameKey", groupName);
        fragment.setArguments(args);
        return fragment;
    }

    public static class GroupFragment extends Fragment {
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            LinearLayout list = new LinearLayout(requireContext());
            list.setOrientation(LinearLayout.VERTICAL);
            String groupName = requireArguments().getString("conversationGroupNameKey");
            // Only the first page is requested: sequence 0, at most 100 conversations. The
            // result's paging cursor is never read, so any later pages are not shown.
            V2TIMManager.getConversationManager().getConversationListByFilter(ConversationGroupUtils.createFilterFromGroupName(groupName), 0, 100,
                    new V2TIMValueCallback<V2TIMConversationResult>() {
                        @Override
                        public void onSuccess(V2TIMConversationResult result) {
                            for (V2TIMConversation conversation : result.getConversationList()) {
                                // Uses the layout's context, because requireContext throws once
                                // the fragment is detached.
                                TextView row = new TextView(list.getContext());
                                row.setText(conversation.getShowName());
                                row.setPadding(32, 24, 32, 24);
                                list.addView(row);
                            }
                        }

                        @Override
                        public void onError(int code, String desc) {
                            // On failure only a log line is written, and the list stays empty.
                            ConversationGroupLog.e("ConversationGroupFragment", "getConversationListByFilter error " + code + ", " + desc);
                        }
                    });
            return list;
        }
    }
}
