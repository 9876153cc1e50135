package cn.sharesdk.framework;

/**
 * Stand-in for the ShareSDK entry point: hands out platforms by name (see Platform).
 */
public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
