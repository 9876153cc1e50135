package com.mirelor.data.main;

/**
 * Add More
 */
interface AddMoreListener {
    /**
     * Single callback with no arguments. The implementer decides what adding more shows.
     */
    void onClickAddMore();
}
