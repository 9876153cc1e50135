package app.util;

/**
 * OnResultListener under the name the upload callers use.
 */
public interface ResultCallback extends OnResultListener {
}
