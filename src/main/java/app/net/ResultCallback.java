/*
 * Generic callback that delivers either typed result data or an error message.
 */
package app.net;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(String message);
}
