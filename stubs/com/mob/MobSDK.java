package com.mob;

/**
 * Stand-in for the Mob SDK: the privacy consent is only acknowledged (nothing is sent).
 */
public class MobSDK {

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }
}
