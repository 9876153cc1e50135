package cn.sharesdk.sina.weibo;

/**
 * Stand-in for the ShareSDK Sina Weibo platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class SinaWeibo {

    public static final String NAME = "SinaWeibo";

    private SinaWeibo() {
    }
}
