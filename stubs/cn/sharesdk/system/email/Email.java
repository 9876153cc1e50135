package cn.sharesdk.system.email;

/**
 * Stand-in for the ShareSDK e-mail platform: only its name (see cn.sharesdk.framework.Platform).
 */
public final class Email {

    public static final String NAME = "Email";

    private Email() {
    }
}
