/*
 * Shows a list of name strings in a RecyclerView and draws each row for one of three edit modes:
 * no editing, group editing (front, back and drag icons plus a hide text) and conversation
 * selection, where tapping a row toggles it in selectedIds. setConversationIds keeps the caller's
 * list itself, and moveItem reorders that same list in place while ConversationSwipeCallback
 * drives drag-and-drop. Row clicks and icon taps go out through GroupActionListener with the
 * holder's current adapter position. The group delete, remove and rename events from GroupListener
 * are passed on to a ConversationActionListener. setEditMode, setConversationIds and
 * setSelectedIds do not notify the adapter, so rows already on screen keep their look until they
 * are bound again.
 */
package conversation.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import callback.AdapterEditCallback;
import callback.ConversationActionListener;
import callback.GroupListener;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.R;

import java.util.ArrayList;
import java.util.List;

import conversationgroup2.ConversationGroupLog;
import conversationgroup2.ConversationGroupUtils;

public class ConversationGroupAdapter extends RecyclerView.Adapter<ConversationGroupAdapter.GroupItemHolder>
        implements GroupListener, AdapterEditCallback {
    /**
     * Log tag used by checkViewHolder.
     */
    private static final String TAG = "c";
    /**
     * Receives row clicks and icon actions; while it is null every tap is ignored.
     */
    private GroupActionListener listener;
    /**
     * Receives the forwarded group events; while it is null they are dropped.
     */
    private ConversationActionListener conversationListener;
    /**
     * Row data: each entry is both the text shown in its row and the key stored in selectedIds.
     */
    private List<String> conversationIds = new ArrayList<>();

    /**
     * Names selected in conversation mode; removeDuplicates runs after each add so a name appears
     * at most once.
     */
    private List<String> selectedIds = new ArrayList<>();

    /**
     * Modes are compared with equals, so a string other than these three binds rows the same way
     * as EDIT_MODE_NULL but still attaches the row click listener.
     */
    public static final String EDIT_MODE_NULL = "conversationAdapterEditNull";
    public static final String EDIT_MODE_GROUP = "conversationAdapterEditGroup";
    public static final String EDIT_MODE_CONVERSATION = "conversationAdapterEditConversation";
    /**
     * Returned by getItemViewType; onCreateViewHolder ignores them, and ConversationSwipeCallback
     * uses them to block moves involving the header and to allow swipes only on TYPE_GROUP_ITEM
     * rows.
     */
    public static final int TYPE_HEADER = 101;
    public static final int TYPE_GROUP_ITEM = 102;
    public static final int TYPE_CONVERSATION_ITEM = 103;

    private String editMode = EDIT_MODE_NULL;
    /**
     * Written by ConversationSwipeCallback through setEditable; it is false while a swiped row
     * slides back.
     */
    private boolean editable;

    /**
     * Most recently bound holder, read only by checkViewHolder.
     */
    private GroupItemHolder holder;

    public ConversationGroupAdapter() {}

    @NonNull
    @Override
    public GroupItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every view type.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.conversation_group_setting_item_layout, parent, false);
        return new GroupItemHolder(view);
    }

    /**
     * Click listeners that are already attached read this field at tap time, so a new mode changes
     * tap behaviour before the rows are redrawn.
     */
    public void setEditMode(String editMode) {
        this.editMode = editMode;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupItemHolder holder, int position) {
        String name = conversationIds.get(position);
        Context context = holder.itemLayout.getContext();

        // Holders are recycled, so state that a previous bind may have changed (disabled, faded,
        // hide text shown) is reset before the mode-specific setup.
        holder.hideIconText.setVisibility(View.GONE);
        holder.itemView.setEnabled(true);
        holder.itemView.setAlpha(1f);
        if (EDIT_MODE_GROUP.equals(editMode)) {
            holder.frontIcon.setVisibility(View.VISIBLE);
            holder.backIcon.setVisibility(View.VISIBLE);
            holder.dragIcon.setVisibility(View.VISIBLE);
            holder.backIcon.setImageResource(
                    TUIThemeManager.getAttrResId(context, R.attr.conversation_group_item_edit));
            holder.itemLayout.setBackgroundResource(R.color.conversation_group_white);

            // Only names that pass isMarkNameFiltered show the hide text.
            if (ConversationGroupUtils.isMarkNameFiltered(name)) {
                holder.hideIconText.setVisibility(View.VISIBLE);
            }

            setItemTopMargin(holder.itemLayout, 0);
        } else if (EDIT_MODE_CONVERSATION.equals(editMode)) {
            holder.frontIcon.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(R.drawable.conversation_group_edit_btn_bg_selector);
            // The selection look is rebuilt from selectedIds so recycled holders match the data.
            if (isSelected(name)) {
                holder.backIcon.setVisibility(View.VISIBLE);
                holder.backIcon.setImageResource(
                        TUIThemeManager.getAttrResId(context, R.attr.conversation_group_selected));
                holder.nameText.setTextColor(context.getResources()
                        .getColor(TUIThemeManager.getAttrResId(context, R.attr.conversation_group_hight_light_text)));
                holder.itemView.setSelected(true);
            } else {
                holder.backIcon.setVisibility(View.GONE);
                holder.nameText.setTextColor(context.getResources().getColor(R.color.conversation_group_item_text));
                holder.itemView.setSelected(false);
            }
            // LayoutParams margins are in pixels, so this is 24 px, not dp.
            setItemTopMargin(holder.itemLayout, 24);
        } else {
            holder.frontIcon.setVisibility(View.GONE);
            holder.backIcon.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
            holder.itemLayout.setBackgroundResource(R.color.conversation_group_white);
            setItemTopMargin(holder.itemLayout, 0);
        }

        // Outside conversation mode, a name for which isConversationMarkName is true is disabled
        // and all three icons are hidden; the group-mode block below shows its drag icon again.
        if (!EDIT_MODE_CONVERSATION.equals(editMode) && ConversationGroupUtils.isConversationMarkName(name)) {
            holder.itemView.setEnabled(false);
            holder.backIcon.setVisibility(View.GONE);
            holder.frontIcon.setVisibility(View.GONE);
            holder.dragIcon.setVisibility(View.GONE);
        }

        // Runs after the block above, so in group mode every name except the "all" group shows the
        // drag icon again, mark names included.
        if (EDIT_MODE_GROUP.equals(editMode)) {
            // The row whose name equals allGroupName is disabled, half transparent and has no drag
            // icon, so it cannot be picked up.
            if (com.tencent.qcloud.tuikit.tuiconversationgroupplugin.ConversationGroupManager.allGroupName.equals(name)) {
                holder.itemView.setEnabled(false);
                holder.itemView.setAlpha(0.5f);
                holder.dragIcon.setVisibility(View.GONE);
            } else {
                holder.dragIcon.setVisibility(View.VISIBLE);
            }
        }

        holder.nameText.setText(name);
        if (EDIT_MODE_GROUP.equals(editMode)) {
            holder.frontIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens, not captured at bind time, so
                    // rows moved since binding still report where they are now; NO_POSITION (for
                    // example, while the holder is being removed) is skipped.
                    int currentPosition = holder.getAdapterPosition();
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        // Action 1001 is the front icon and 1002 the back icon. Each reports the
                        // holder's current adapter position.
                        listener.onItemAction(1001, currentPosition);
                    }
                }
            });

            holder.backIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        listener.onItemAction(1002, currentPosition);
                    }
                }
            });

            // The hide text and the hide icon both report onItemClick for the row.
            holder.hideIconText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(currentPosition);
                    }
                }
            });
            holder.hideIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentPosition = holder.getAdapterPosition();
                    if (listener != null && currentPosition != RecyclerView.NO_POSITION) {
                        listener.onItemClick(currentPosition);
                    }
                }
            });
        }
        // Attached in every mode except EDIT_MODE_NULL; the handler checks editMode again when
        // tapped.
        if (!EDIT_MODE_NULL.equals(editMode)) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // name is captured at bind time; this stays correct after moveItem because
                    // notifyItemMoved moves the holder together with its data.
                    if (EDIT_MODE_CONVERSATION.equals(editMode)) {
                        if (isSelected(name)) {
                            holder.backIcon.setVisibility(View.GONE);
                            holder.nameText.setTextColor(
                                    context.getResources().getColor(R.color.conversation_group_item_text));
                            holder.itemView.setSelected(false);
                            // Views and the list are updated directly, without notifying the
                            // adapter, so only this row changes.
                            selectedIds.remove(name);
                        } else {
                            holder.backIcon.setVisibility(View.VISIBLE);
                            holder.nameText.setTextColor(context.getResources()
                                    .getColor(
                                            TUIThemeManager.getAttrResId(
                                                    context, R.attr.conversation_group_hight_light_text)));
                            holder.itemView.setSelected(true);
                            holder.itemView.setSelected(true);
                            holder.backIcon.setImageResource(
                                    TUIThemeManager.getAttrResId(context, R.attr.conversation_group_selected));
                            selectedIds.add(name);
                            ConversationGroupUtils.removeDuplicates(selectedIds);
                        }
                    } else if (EDIT_MODE_GROUP.equals(editMode)) {
                        // In group mode a tap redraws every row, but only while no swiped row is
                        // sliding back.
                        if (editable) {
                            ConversationGroupAdapter.this.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
        this.holder = holder;
    }

    /**
     * Logs an error if no row has been bound yet.
     */
    public void checkViewHolder() {
        if (holder == null) {
            ConversationGroupLog.e(TAG, "mViewHolder is null");
        }
    }

    private boolean isSelected(String name) {
        return selectedIds.contains(name);
    }

    @Override
    public int getItemCount() {
        return conversationIds.size();
    }

    /**
     * Position 0 is the header whatever its name. Other rows are TYPE_GROUP_ITEM when
     * isMarkNameFiltered accepts the name and TYPE_CONVERSATION_ITEM otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        }

        String name = conversationIds.get(position);
        if (ConversationGroupUtils.isMarkNameFiltered(name)) {
            return TYPE_GROUP_ITEM;
        }
        return TYPE_CONVERSATION_ITEM;
    }

    /**
     * Returns the live list, so changes the caller makes to it affect selection on the next bind.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    /**
     * Copies the names into the existing list, so a list obtained earlier from getSelectedIds
     * stays current. Passing that same list leaves it empty, because it is cleared before the copy
     * loop runs.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds.clear();
        for (String id : selectedIds) {
            this.selectedIds.add(id);
        }
        ConversationGroupUtils.removeDuplicates(this.selectedIds);
    }

    /**
     * The cast requires container to have RecyclerView.LayoutParams, so it must be a direct child
     * of the RecyclerView; otherwise it throws ClassCastException.
     */
    private void setItemTopMargin(@NonNull ViewGroup container, int topMargin) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) container.getLayoutParams();
        params.topMargin = topMargin;
        container.setLayoutParams(params);
    }

    public void setListener(GroupActionListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the reference, so later changes by the caller or by moveItem are shared.
     */
    public void setConversationIds(List<String> groups) {
        this.conversationIds = groups;
    }

    public List<String> getConversationIds() {
        return conversationIds;
    }

    public void setConversationListener(ConversationActionListener listener) {
        this.conversationListener = listener;
    }

    /**
     * These three events are renamed into group terms; the deleted-conversation list is not passed
     * on.
     */
    @Override
    public void onConversationsDeleted(String markName, List<ConversationInfo> deleteConversations) {
        if (conversationListener != null) {
            conversationListener.onGroupDeleted(markName);
        }
    }

    @Override
    public void onConversationRemoved(String name) {
        if (conversationListener != null) {
            conversationListener.onGroupRemoved(name);
        }
    }

    @Override
    public void onConversationUpdated(String oldName, String newName) {
        if (conversationListener != null) {
            conversationListener.onGroupRenamed(oldName, newName);
        }
    }

    public class GroupItemHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemLayout;
        public TextView nameText;
        public ImageView frontIcon;
        public ImageView backIcon;
        public ImageView dragIcon;
        public TextView hideIcon, hideIconText;

        public GroupItemHolder(View view) {
            super(view);
            itemLayout = (ViewGroup) view.findViewById(R.id.item_layout);
            nameText = (TextView) view.findViewById(R.id.name);
            frontIcon = (ImageView) view.findViewById(R.id.front_icon);
            backIcon = (ImageView) view.findViewById(R.id.back_icon);
            dragIcon = (ImageView) view.findViewById(R.id.drag_icon);
            hideIcon = (TextView) view.findViewById(R.id.hide_icon);
            hideIconText = (TextView) view.findViewById(R.id.hide_icon_text);
        }
    }

    /**
     * onItemClick comes from the hide text, the hide icon and onItemDeleted; onItemAction carries
     * 1001 or 1002.
     */
    public interface GroupActionListener {
        void onItemClick(int position);

        void onItemAction(int actionId, int position);
    }

    /**
     * The entry is removed and then inserted at toPosition. For example, ["A","B","C"] moved from
     * 0 to 2 becomes ["B","C"] and then ["B","C","A"]; onMove calls this once for each row
     * crossed.
     */
    @Override
    public void moveItem(int fromPosition, int toPosition) {
        String name = conversationIds.get(fromPosition);
        conversationIds.remove(fromPosition);
        conversationIds.add(toPosition, name);
        // Animates the move without rebinding; click listeners read the holder's current position.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * A deletion is reported to the listener as a click on that position.
     */
    @Override
    public void onItemDeleted(int position) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    @Override
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public void onHolderAttached(RecyclerView.ViewHolder viewHolder) {
    }

    @Override
    public void onConversationsLoaded(String markName, List<ConversationInfo> conversationInfos) {}

    @Override
    public void onConversationsChanged(String markName, List<ConversationInfo> addedConversations) {}

    @Override
    public ConversationInfo getItem(int position) {
        return null;
    }

    @Override
    public void onConversationChanged(List<ConversationInfo> conversationInfoList) {}

    @Override
    public void onDataSourceChanged(List<ConversationInfo> conversationInfoList) {}

    @Override
    public void onItemChanged(int position) {}

    @Override
    public void onItemInserted(int position) {}

    @Override
    public void onItemRangeChanged(int startPosition, int count) {}

    @Override
    public void onItemRemoved(int position) {}

    @Override
    public void onLoadingStateChanged(boolean isLoading) {}

    @Override
    public void onViewNeedRefresh() {}
}
