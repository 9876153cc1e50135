package cn.sharesdk.wechat.friends;

/**
 * Stand-in for the ShareSDK WeChat platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
