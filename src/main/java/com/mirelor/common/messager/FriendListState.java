package com.mirelor.common.messager;

/**
 * State of the friend list sync: NONE before any sync, HAVE once a sync has run, CHANGE when a
 * new sync follows an earlier one; SUCCESS and FAIL tell how the last sync ended.
 */
public enum FriendListState {
    NONE, HAVE, CHANGE, SUCCESS, FAIL
}
