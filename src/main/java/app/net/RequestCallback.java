package app.net;

/**
 * The same callback as ResultCallback, under the name some screens use.
 */
public interface RequestCallback<T> extends ResultCallback<T> {
}
