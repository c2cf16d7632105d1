package callback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * What ConversationSwipeCallback tells the adapter of drags and swipes.
 */
public interface AdapterEditCallback {
    /**
     * ConversationSwipeCallback calls this as a row is dragged to a new position.
     */
    void moveItem(int fromPosition, int toPosition);

    void onItemDeleted(int position);

    void setEditable(boolean editable);

    void onHolderAttached(RecyclerView.ViewHolder viewHolder);
}
