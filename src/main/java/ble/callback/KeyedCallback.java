/*
 * Base for per-operation listeners. It holds a string key and an Android Handler, and both stay
 * null until their setters are called.
 */
package ble.callback;

import android.os.Handler;

public abstract class KeyedCallback {

    private String key;

    private Handler handler;

    public Handler getHandler() {
        return this.handler;
    }

    public String getKey() {
        return this.key;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
