/*
 * A RecyclerView adapter that shows names as padded TextViews. The caller supplies the list, the
 * edit mode and a listener, then refreshes the view, because none of the setters notifies the
 * adapter. Only in the group edit mode does a row get a "+ " prefix and report taps by position.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import conversation.group.ConversationGroupAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The hidden group names of the group setting page; in edit mode a tap on one shows it again.
 */
public class HideAdapter extends RecyclerView.Adapter<HideAdapter.ItemHolder> {

    public interface ItemListener {
        void onItemSelected(int position);
    }

    private List<String> items = new ArrayList<>();
    /**
     * Starts as EDIT_MODE_NULL, so rows are plain text and can't be clicked until setEditMode
     * passes EDIT_MODE_GROUP.
     */
    private String editMode = ConversationGroupAdapter.EDIT_MODE_NULL;
    private ItemListener itemListener;

    public void setEditMode(String editMode) {
        this.editMode = editMode;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setItemListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setPadding(48, 32, 48, 32);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        boolean editing = ConversationGroupAdapter.EDIT_MODE_GROUP.equals(editMode);
        holder.nameText.setText(editing ? "+ " + items.get(position) : items.get(position));
        // The position is read when the row is tapped, not when it is bound, so it stays correct
        // after rows shift. Outside edit mode, or with no listener, the handler is set to null
        // because holders are reused.
        holder.nameText.setOnClickListener(editing && itemListener != null
                ? v -> itemListener.onItemSelected(holder.getBindingAdapterPosition()) : null);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView nameText;

        public ItemHolder(TextView view) {
            super(view);
            nameText = view;
        }
    }
}
