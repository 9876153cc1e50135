package com.mirelor.data.trend;

/**
 * 趋势图滑动方向：向左滑动加载前面的数据，向右加载后面的数据.
 */
public enum TouchOrder {
	None, Left, Right
}
