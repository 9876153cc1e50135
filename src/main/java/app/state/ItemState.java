package app.state;

/**
 * An ordinary java bean class holding a status flag and an active flag of an item.
 */
public class ItemState {

    /**
     * The status flag of the item.
     */
    private int status;

    /**
     * The active state flag.
     */
    private boolean active;

    /**
     * Create a instance of the ItemState.
     * @param status The status flag of the item
     */
    public ItemState(int status) {
        // active is not set here and starts false.
        this.status = status;
    }

    /**
     * Get the status flag of the item.
     * @return The status flag
     */
    public int getStatus() {
        return status;
    }

    /**
     * Return if the current item is active.
     * @return The active state
     */
    public boolean isActive() {
        return active;
    }

    /**
     * Set the active state of the current item.
     * @param active The active state
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Set the status flag of the current item.
     * @param status The status flag
     */
    public void setStatus(int status) {
        // Any int is stored; there is no range check.
        this.status = status;
    }

}
