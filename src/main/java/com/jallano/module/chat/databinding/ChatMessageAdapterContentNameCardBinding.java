/*
 * Wraps the name-card message content layout, giving its root and its one ComposeView child. Both
 * inflate methods end in bind, which throws if the ComposeView is absent, so a built binding never
 * holds a null view.
 */
package com.jallano.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jallano.module.chat.R;

public final class ChatMessageAdapterContentNameCardBinding implements ViewBinding {
    private final ConstraintLayout rootView;

    public final ConstraintLayout clContainer;

    public final ComposeView composeView;

    private ChatMessageAdapterContentNameCardBinding(ConstraintLayout rootView,
            ConstraintLayout clContainer,
            ComposeView composeView) {
        this.rootView = rootView;
        this.clContainer = clContainer;
        this.composeView = composeView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ChatMessageAdapterContentNameCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ChatMessageAdapterContentNameCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent,
            boolean root) {
        // Inflating with attachToRoot false lets the parent supply only layout params; when root
        // is true the parent, which must then be non-null, gets the view added explicitly.
        View view = inflater.inflate(R.layout.chat_message_adapter_content_name_card, parent, false);
        if (root) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static ChatMessageAdapterContentNameCardBinding bind(View view) {
        // Leaves the block with the id of the required child when it is missing.
        int id;
        missingId: {
            // The root view is cast twice, here and in the constructor call, so clContainer and
            // rootView are the same object; a root that is not a ConstraintLayout fails with
            // ClassCastException before the child lookup.
            ConstraintLayout clContainer = (ConstraintLayout) view;
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(view, id);
            if (composeView != null) {
                return new ChatMessageAdapterContentNameCardBinding((ConstraintLayout) view, clContainer, composeView);
            }
            break missingId;
        }
        // The numeric id is turned into its full resource name so the exception names the missing
        // view.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
