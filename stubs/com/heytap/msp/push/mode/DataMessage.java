package com.heytap.msp.push.mode;

/**
 * Stand-in for an OPPO (Heytap) push data message (none arrives here).
 */
public class DataMessage {

    private String content;

    public String getContent() {
        return content;
    }
}
