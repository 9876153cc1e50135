package com.mirelor.common.messager;

/**
 * State of the connection to the message server: NONE before any connection, HAVE while one is
 * being made, CHANGE when the user or token changed since, RESULT once the server has answered.
 */
public enum ConnectState {
    NONE, HAVE, CHANGE, RESULT
}
