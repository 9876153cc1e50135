package io.rong.imlib.model;

/**
 * Stand-in for the RongCloud IM message content.
 */
public abstract class MessageContent {

    private UserInfo userInfo;

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
