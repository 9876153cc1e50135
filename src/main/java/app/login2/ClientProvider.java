/*
 * Lazily builds one ShareLoginHandler from the first Context given and returns that same shared
 * instance as a LoginService on every later call.
 */
package app.login2;

import android.content.Context;

import login.ShareLoginHandler;

/*
 * 获取具体登录实体。
 */
public class ClientProvider {
    private static ShareLoginHandler client;

    public static LoginService getClient(Context cxt) {
        if (client == null) {
            client = new ShareLoginHandler(cxt);
        }
        return client;
    }
}
