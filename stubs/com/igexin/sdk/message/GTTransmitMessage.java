package com.igexin.sdk.message;

/**
 * Stand-in for a GeTui pass-through message (none arrives here).
 */
public class GTTransmitMessage {

    private byte[] payload;
    private String messageId;
    private String taskId;

    public byte[] getPayload() {
        return payload;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTaskId() {
        return taskId;
    }
}
