package io.rong.imkit.plugin;

/**
 * Stand-in for a RongCloud IM kit input plugin.
 */
public interface IPluginModule {
}
