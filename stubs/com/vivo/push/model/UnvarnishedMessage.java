package com.vivo.push.model;

/**
 * Stand-in for a vivo pass-through message (none arrives here).
 */
public class UnvarnishedMessage {

    private String message;

    public String getMessage() {
        return message;
    }
}
