package cn.sharesdk.tencent.qzone;

/**
 * Stand-in for the ShareSDK QZone platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class QZone {

    public static final String NAME = "QZone";

    private QZone() {
    }
}
