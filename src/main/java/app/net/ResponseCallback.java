package app.net;

/**
 * The same callback as ResultCallback, under the name some dialogs use.
 */
public interface ResponseCallback<T> extends ResultCallback<T> {
}
