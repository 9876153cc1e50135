package cn.sharesdk.wechat.moments;

/**
 * Stand-in for the ShareSDK WeChat Moments platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class WechatMoments {

    public static final String NAME = "WechatMoments";

    private WechatMoments() {
    }
}
