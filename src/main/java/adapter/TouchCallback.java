package adapter;

import conversation.group.ConversationSwipeCallback;

/**
 * The group setting list's drag helper: rows are dragged (a long press) only while it is enabled.
 */
public class TouchCallback extends ConversationSwipeCallback {
    public TouchCallback(GroupAdapter adapter, int maxScrollX) {
        super(adapter, maxScrollX);
    }

    /**
     * Governs only long-press dragging of the rows.
     */
    public void setDragEnabled(boolean enabled) {
        setLongPressDragEnabled(enabled);
    }
}
