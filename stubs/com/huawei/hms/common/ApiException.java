package com.huawei.hms.common;

/**
 * Stand-in for the Huawei Mobile Services API error.
 */
public class ApiException extends Exception {
}
