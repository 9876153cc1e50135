/*
 * Lists test kinds as plain constants with no attached codes.
 */
package com.mirelor.device.spug;

public enum SPUGTestType {
    None,GLUCOSE,UA
}
