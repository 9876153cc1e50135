package app.loader;

/**
 * All positions passed through this interface are in microseconds, as the Us suffixes mark.
 */
public interface BufferedLoader {

    /**
     * Asks this loader to continue loading.
     *
     * @param positionUs A position in microseconds.
     * @return Whether loading continues.
     */
    boolean continueLoading(long positionUs);

    /**
     * Returns the position in microseconds up to which data is buffered.
     */
    long getBufferedPositionUs();

    /**
     * Returns the position in microseconds from which the next load starts.
     */
    long getNextLoadPositionUs();

    /**
     * Indicates to the loader that the buffer is being re-evaluated.
     */
    void reevaluateBuffer(long positionUs);

    /**
     * Listener of a {@link BufferedLoader}.
     */
    public interface LoadContinueListener<T extends BufferedLoader> {

        /**
         * Invoked when the given loader requests to continue loading.
         *
         * @param source The loader making the request.
         */
        void onContinueLoadingRequested(T source);

    }
}
