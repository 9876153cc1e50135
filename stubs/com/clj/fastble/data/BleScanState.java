package com.clj.fastble.data;

/**
 * Stand-in for the FastBle scan state.
 */
public enum BleScanState {
    STATE_IDLE, STATE_SCANNING
}
