/*
 * Result callback held by a store object: a status of 1 notifies its connection listener, and any
 * other status posts message 7 to its handler.
 */
package com.samsung.android.sdk.healthdata;

class e0_2 implements HealthResultHolder.a_2<HealthResultHolder.BaseResult> {

    final o_2 a;

    e0_2(o_2 store) {
        this.a = store;
    }

    @Override
    public void onResult(HealthResultHolder.BaseResult result) {
        if (result.getStatus() == 1) {
            if (a.a != null) {
                a.a.onConnected();
                // Cleared only when a listener exists and has been notified.
                a.i = null;
            }
        } else {
            a.e.sendEmptyMessage(7);
        }
    }
}
