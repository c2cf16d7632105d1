/*
 * Handles touch for ConversationGroupAdapter: long-press drag reorders rows through
 * adapter.moveItem. A horizontal swipe on a TYPE_GROUP_ITEM row scrolls the row's content instead
 * of dismissing it, and the huge thresholds keep the swipe from completing. onChildDraw keeps the
 * gesture's start scroll and start dX in fields between frames and tells the adapter through
 * setEditable whether the row is held open. clearView then clamps the row's scroll into the range
 * from 0 to maxScrollX.
 */
package conversation.group;

import android.graphics.Canvas;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ConversationSwipeCallback extends ItemTouchHelper.Callback {

    private final ConversationGroupAdapter adapter;
    private float swipeStartDx;
    private int dragStartScrollX, swipeStartScrollX;
    private boolean swipeStarted;

    private boolean longPressDragEnabled = true;

    private boolean swipeEnabled = true;

    private final int maxScrollX;

    public ConversationSwipeCallback(ConversationGroupAdapter adapter, int maxScrollX) {
        super();
        this.adapter = adapter;
        this.maxScrollX = maxScrollX;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Clamps the final scroll; with maxScrollX 200, a scroll of 260 becomes 200 and -15
        // becomes 0.
        if (viewHolder.itemView.getScrollX() > maxScrollX) {
            viewHolder.itemView.scrollTo(maxScrollX, 0);
        } else if (viewHolder.itemView.getScrollX() < 0) {
            viewHolder.itemView.scrollTo(0, 0);
        }
        adapter.onHolderAttached(viewHolder);
    }

    /**
     * In a grid, rows drag in four directions and never swipe. In a list, every row drags
     * vertically and only TYPE_GROUP_ITEM rows swipe horizontally.
     */
    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = 0;
        int swipeFlags = 0;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            if (ConversationGroupAdapter.TYPE_GROUP_ITEM == (viewHolder.getItemViewType())) {
                swipeFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            }
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        // The int maximum returned as a float is far above any fling speed or width fraction, so
        // ItemTouchHelper does not treat the swipe as a dismissal.
        return 0x7fffffff;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return 0x7fffffff;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return this.swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return this.longPressDragEnabled;
    }

    @Override
    public void onChildDraw(
            Canvas canvas,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {

        // Drag uses the default translation; only the swipe is turned into a scroll.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            return;
        }
        boolean isEditable = true;
        // dX is 0 when a gesture starts, so the current scroll is saved and a row that is already
        // open continues from where it stands.
        if (dX == 0) {
            dragStartScrollX = viewHolder.itemView.getScrollX();
            swipeStarted = true;
        }

        if (isCurrentlyActive) {
            // item follows the finger from the scroll position at touch start
            viewHolder.itemView.scrollTo(dragStartScrollX + ((int) -dX), 0);
        } else {
            // On the first frame after release, the scroll and dX are saved as the base for
            // sliding back.
            if (swipeStarted) {
                swipeStarted = false;
                swipeStartScrollX = viewHolder.itemView.getScrollX();
                swipeStartDx = dX;
            }
            // after release: stay open past maxScrollX, otherwise scroll back in proportion to dX
            if (viewHolder.itemView.getScrollX() >= maxScrollX) {
                viewHolder.itemView.scrollTo(Math.max(dragStartScrollX + ((int) -dX), maxScrollX), 0);
            } else {
                // The scroll shrinks in proportion to dX as ItemTouchHelper animates dX back to 0;
                // for example, released at scroll 120 with dX -120, a frame at dX -60 gives 120 *
                // -60 / -120 = 60.
                viewHolder.itemView.scrollTo((int) (swipeStartScrollX * dX / swipeStartDx), 0);
                isEditable = false;
            }
        }

        // The adapter's group-mode tap refresh is allowed except while the row slides back.
        adapter.setEditable(isEditable);
    }

    @Override
    public boolean onMove(
            RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The header row can neither move nor be a drop target.
        if (ConversationGroupAdapter.TYPE_HEADER == viewHolder.getItemViewType()
                || ConversationGroupAdapter.TYPE_HEADER == target.getItemViewType()) {
            return false;
        }

        // Binding positions are the row's place in this adapter's list, which moveItem indexes.
        adapter.moveItem(viewHolder.getBindingAdapterPosition(), target.getBindingAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        viewHolder.getBindingAdapterPosition();
    }
}
