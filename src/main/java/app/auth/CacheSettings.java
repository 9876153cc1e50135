/*
 * Holds three non-final static values; 43200 seconds is 12 hours.
 */
package app.auth;

/**
 * 缓存配置
 */
public class CacheSettings {
    public static long cacheTtlSeconds = 43200;
    public static int retryCount = 0;
    public static int sdkState = 1;
}
