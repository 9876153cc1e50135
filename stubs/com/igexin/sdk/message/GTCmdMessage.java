package com.igexin.sdk.message;

/**
 * Stand-in for a GeTui push command result (none arrives here).
 */
public class GTCmdMessage {
}
