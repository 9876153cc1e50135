package com.samsung.android.sdk.healthdata;

/**
 * Stand-in for a Samsung Health pending result (none is ever made: every request fails first).
 */
public interface HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    void setResultListener(ResultListener<T> listener);

    interface ResultListener<T extends BaseResult> {
        void onResult(T result);
    }

    class BaseResult {

        private int status;

        public int getStatus() {
            return status;
        }
    }
}
