/*
 * Shows a set of conversations as a RecyclerView of icons and reports taps on them to one listener
 * by adapter position. Data enters through setData, which replaces or empties the list and redraws
 * every row. getItemCount reads the list size, onCreateViewHolder inflates one selector item per
 * row, and onBindViewHolder gives that row's conversation to its ConversationIconView and wires
 * the tap.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.classicui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuikit.tuiconversation.R;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationIconView;

import java.util.List;

public class ConversationForwardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<ConversationInfo> conversations;
    private OnItemClickListener2 itemClickListener;

    public ConversationForwardAdapter(Context context) {
        this.context = context;
    }
    /**
     * A null argument empties the current list in place instead of dropping it, so the count falls
     * to 0. A non-null list is stored by reference, so the adapter and the caller share one list.
     * An emptied list is therefore also emptied for whoever passed it in earlier.
     */
    public void setData(List<ConversationInfo> conversations) {
        if (conversations == null) {
            if (this.conversations != null) {
                this.conversations.clear();
            }
        } else {
            this.conversations = conversations;
        }
        // Redraws every row, because no finer change information is tracked.
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null, so the RecyclerView sees zero rows.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public ConversationSelectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ConversationSelectViewHolder viewHolder = new ConversationSelectViewHolder(LayoutInflater.from(context).inflate(R.layout.conversation_forward_conversation_selector_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConversationSelectViewHolder itemHolder = (ConversationSelectViewHolder) holder;
        // Rows are recycled, so visibility is set on every bind rather than trusted from an
        // earlier use.
        itemHolder.iconView.setVisibility(View.VISIBLE);
        itemHolder.iconView.setConversation(conversations.get(position));
        // The position is captured when the row is bound. The listener field is read only when the
        // tap happens, so setOnItemClickListener may be called after binding.
        itemHolder.iconView.setOnClickListener((v) -> {
            itemClickListener.onItemClick(v, position);
        });
    }

    public void setOnItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    public static class ConversationSelectViewHolder extends RecyclerView.ViewHolder {
        public ConversationIconView iconView;
        public ConversationSelectViewHolder(@NonNull View itemView) {
            super(itemView);
            // The icon view is a public field so the adapter can reach it directly during binding.
            iconView = itemView.findViewById(R.id.conversation_user_icon_view);
        }
    }
    public interface OnItemClickListener2 {
        void onItemClick(View view, int position);
    }
}
