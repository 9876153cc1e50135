package app.touch;

/**
 * View holder told when its row is picked up for dragging and when it is let go.
 */
public interface ItemTouchViewHolder {

    void onItemSelected();

    void onItemClear();
}
