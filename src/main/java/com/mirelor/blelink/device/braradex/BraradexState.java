package com.mirelor.blelink.device.braradex;

/**
 * The steps of a session with the pen ring, in the order BraradexManager goes through them.
 */
public enum BraradexState {
    CONNECTING,
    CONNECT_SUCCESS,
    CONNECT_FAILED,
    DISCONNECTED,
    NOTIFICATION_REGISTER_SUCCESS,
    NOTIFICATION_REGISTER_FAILED,
    SYNCING_TIME,
    SYNC_TIME_SUCCESS,
    SYNC_TIME_FAILED,
    SYNCING_DATA,
    SYNC_DATA_SUCCESS,
    SYNCING_CONFIG,
    SYNC_CONFIG_SUCCESS,
    SYNC_CONFIG_FAILED
}
