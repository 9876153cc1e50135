package io.rong.imkit.emoticon;

/**
 * Stand-in for a RongCloud IM kit emoticon tab.
 */
public interface IEmoticonTab {
}
