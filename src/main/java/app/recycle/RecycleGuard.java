package app.recycle;

/**
 * Guards a resource object against being used after it has been released.
 */
public abstract class RecycleGuard {

    private static final boolean DEBUG = false;

    public static RecycleGuard newInstance() {
        return new RecycleGuardImpl();
    }

    /**
     * Private, so only the nested implementation can extend this; callers obtain instances through
     * newInstance.
     */
    private RecycleGuard() {
    }

    /**
     * Marks the resource object as 'recycled'.
     */
    abstract void setRecycled(boolean recycle);

    /**
     * Throws an {@link IllegalStateException} if the resource object is recycled.
     */
    public abstract void throwIfRecycled();

    private static class RecycleGuardImpl extends RecycleGuard {
        RecycleGuardImpl() {
            super();
        }

        /**
         * Volatile so that a recycled flag set on one thread is seen by throwIfRecycled on
         * another.
         */
        private volatile boolean mIsRecycled;

        @Override
        public void setRecycled(boolean recycle) {
            mIsRecycled = recycle;
        }

        @Override
        public void throwIfRecycled() {
            if (mIsRecycled) {
                String s = "Already released";
                throw new IllegalStateException(s);
            }
        }
    }
}
