package cn.sharesdk.system.text;

/**
 * Stand-in for the ShareSDK text message platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class ShortMessage {

    public static final String NAME = "ShortMessage";

    private ShortMessage() {
    }
}
