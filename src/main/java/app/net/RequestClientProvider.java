/*
 * Returns the RequestClient that RequestClientImpl.getInstance yields for the given context.
 */
package app.net;

import android.content.Context;

public class RequestClientProvider {

    public static RequestClient getClient(Context context) {
        return RequestClientImpl.getInstance(context);
    }
}
