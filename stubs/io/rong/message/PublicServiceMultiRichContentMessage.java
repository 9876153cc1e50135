package io.rong.message;

import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;

/**
 * Stand-in for the RongCloud public service multi rich content message (only a server sends one).
 */
public class PublicServiceMultiRichContentMessage extends MessageContent {

    private final ArrayList<RichContentItem> messages = new ArrayList<>();

    public ArrayList<RichContentItem> getMessages() {
        return messages;
    }
}
