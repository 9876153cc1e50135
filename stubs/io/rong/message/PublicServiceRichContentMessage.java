package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Stand-in for the RongCloud public service rich content message (only a server sends one).
 */
public class PublicServiceRichContentMessage extends MessageContent {

    private RichContentItem message;

    public RichContentItem getMessage() {
        return message;
    }
}
