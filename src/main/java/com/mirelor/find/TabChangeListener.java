package com.mirelor.find;

/**
 * Lets a child page switch the pager; the index is a ViewPager page position.
 */
public interface TabChangeListener {

	/**
	 * 改变选择标签
	 * 
	 * @param _current
	 *            此次的选择标签
	 */
	void setCurrentTab(int _current);
}
