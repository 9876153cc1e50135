/*
 * Hands out the shared MirelorPushClientImpl singleton as PushClient2.
 */
package app.push;

import android.content.Context;

public class PushClientProvider {

    public static PushClient2 providePushClient(Context context) {

        return MirelorPushClientImpl.getInstance(context);
    }

}
