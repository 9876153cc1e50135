package cn.sharesdk.tencent.qq;

/**
 * Stand-in for the ShareSDK QQ platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class QQ {

    public static final String NAME = "QQ";

    private QQ() {
    }
}
