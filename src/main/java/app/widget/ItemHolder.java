/*
 * A plain mutable holder for a list item's view, position, type and size.
 */
package app.widget;

import android.view.View;

/**
 * 说明: 列表项的view控件Holder
 */
public class ItemHolder {
	public int position;
	public View view;
	public int type;
	public int size;
}
