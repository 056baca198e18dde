/*
 * Lets the user reorder RecyclerView rows by long-press dragging up or down, and forwards each
 * step of a drag to an ItemTouchHelperAdapter. Swiping is turned off, so onSwiped is never
 * expected to run. An ItemTouchHelper built with this callback must be attached to the list.
 */
package com.calreren.fbvideodownloader.adapter;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.calreren.fbvideodownloader.listener.ItemTouchHelperAdapter;

public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    public final ItemTouchHelperAdapter mAdapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter itemTouchHelperAdapter) {
        this.mAdapter = itemTouchHelperAdapter;
    }

    public boolean isLongPressDragEnabled() {
        return true;
    }

    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // UP|DOWN for dragging, START|END for swiping; swipe flags have no effect since
        // isItemViewSwipeEnabled returns false.
        return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Called each time the dragged row passes another one, with their current adapter
        // positions. Returning true tells ItemTouchHelper that the move took place, so the adapter
        // must really move the item and notify.
        this.mAdapter.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because isItemViewSwipeEnabled returns false.
     */
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
