/*
 * A plain view whose only behaviour is to fill itself with the R.color.line background; each
 * constructor applies it, whether the view is inflated or built in code.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mirelor.R;

public class LineView extends View{
	
	public final static int LINE_COLOR =9605778;
	
	public LineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundResource(R.color.line);
	}
	
	public LineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.color.line);
	}
	public LineView(Context context) {
		super(context);
		setBackgroundResource(R.color.line);
	}
}
