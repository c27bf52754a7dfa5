/*
 * Lets rows be dragged but never swiped: getMovementFlags allows all four drag directions, onMove
 * reports each step as two adapter positions to the ItemMoveListener, and clearView tells the
 * optional DragStatusListener once the dragged row is let go.
 */
package recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * Drag-to-reorder in any direction for an adapter that moves its own items; drags are started by
 * the caller (ItemTouchHelper.startDrag), not by a long press here.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {

    public interface ItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);

        void onItemSwiped(int position);
    }

    public interface DragStatusListener {
        void onDragFinished();
    }

    private final ItemMoveListener listener;
    private DragStatusListener dragStatusListener;

    public ItemTouchCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    /**
     * Returns this so the optional listener can be set in the same expression that builds the
     * callback.
     */
    public ItemTouchCallback setDragStatusListener(DragStatusListener dragStatusListener) {
        this.dragStatusListener = dragStatusListener;
        return this;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The swipe flags passed below are 0, so a row can follow the finger across a list or grid
        // but cannot be swiped away.
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Runs each time the dragged row passes over another, e.g. dragging row 2 over row 3
        // reports (2, 3); the adapter must move its item itself, and returning true tells
        // ItemTouchHelper the move took place.
        listener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        listener.onItemSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Super resets the row's drag translation before the listener hears that the drag is over;
        // with no listener set, nothing more happens.
        super.clearView(recyclerView, viewHolder);
        if (dragStatusListener != null) {
            dragStatusListener.onDragFinished();
        }
    }
}
