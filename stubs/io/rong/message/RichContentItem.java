package io.rong.message;

/**
 * Stand-in for an item of a RongCloud public service rich content message.
 */
public class RichContentItem {

    private String url;

    public String getUrl() {
        return url;
    }
}
