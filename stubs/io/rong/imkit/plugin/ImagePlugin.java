package io.rong.imkit.plugin;

/**
 * Stand-in for the RongCloud IM kit image plugin.
 */
public class ImagePlugin implements IPluginModule {
}
