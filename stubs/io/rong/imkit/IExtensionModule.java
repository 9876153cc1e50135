package io.rong.imkit;

/**
 * Stand-in for the RongCloud IM kit extension module (chat input plugins).
 */
public interface IExtensionModule {
}
