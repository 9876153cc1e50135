package com.mob;

/**
 * Stand-in for the Mob SDK operation callback.
 */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T result);

    public abstract void onFailure(Throwable throwable);
}
