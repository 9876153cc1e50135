package cn.sharesdk.framework;

/**
 * Stand-in for a ShareSDK platform account: never signed in, so every value is null.
 */
public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }

    public String getToken() {
        return null;
    }
}
