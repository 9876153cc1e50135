package app.touch;

/**
 * Adapter whose items can be dragged to a new place.
 */
public interface ItemTouchAdapter {

    void onItemMove(int fromPosition, int toPosition);
}
