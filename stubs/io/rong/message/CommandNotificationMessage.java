package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud command notification message.
 */
public class CommandNotificationMessage extends MessageContent {

    private String name;
    private String data;

    public static CommandNotificationMessage obtain(String name, String data) {
        CommandNotificationMessage content = new CommandNotificationMessage();
        content.name = name;
        content.data = data;
        return content;
    }
}
