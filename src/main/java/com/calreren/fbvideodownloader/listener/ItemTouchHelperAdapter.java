package com.calreren.fbvideodownloader.listener;

/**
 * Interface to notify an ItemTouchHelper.Callback about movements.
 */
public interface ItemTouchHelperAdapter {

    /**
     * Called when an item has been moved by the user.
     *
     * @param fromPosition The start position of the moved item.
     * @param toPosition   The resolved position of the moved item.
     */
    void onItemMove(int fromPosition, int toPosition);
}
