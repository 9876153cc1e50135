/*
 * Routes a JSON response envelope to a RequestCallback, using field s for the status, d for the
 * payload and m for the message.
 */
package app.net;

import org.json.JSONObject;

public class RequestHelper {

    public static void requestComplete(JSONObject jsonObject, RequestCallback callback) {
        // A null response notifies neither callback method.
        if(jsonObject == null)
            return;

        int code = jsonObject.optInt("s");
        // Only status -200 counts as success; any other code goes to error, including a missing s,
        // which optInt reads as 0.
        if(code == -200) {
            if(callback != null)
                callback.success(jsonObject.optString("d"));
        } else {
            if(callback != null)
                callback.error(jsonObject.optInt("s"), jsonObject.optString("m"));
        }
    }

    public interface RequestCallback {

        void success(String data);

        void error(int code, String message);
    }
}
