/*
 * Callback that reports whether an operation succeeded, along with its resulting data string.
 */
package app.net;

public interface FinishListener {

    void onFinish(boolean isSuccess, String data);
}
