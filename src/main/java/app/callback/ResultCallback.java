/*
 * Reports an outcome: a result map, or cancellation or error by function ID.
 */
package app.callback;

import java.util.HashMap;

public interface ResultCallback {

    void onComplete(HashMap<String, Object> result);

    void onCancel(int funcID);

    void onError(int funcID, Throwable t);
}
