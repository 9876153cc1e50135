/*
 * A ViewPager that measures like the standard one but can take a per-page height from a map of
 * page index to height. resetHeight(current) looks up that index and applies the height through
 * LinearLayout params.
 */
package com.mirelor.study.studypagers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class MyHistoryViewPager extends ViewPager {
	private int position;

    private HashMap<Integer, Integer> heights = new LinkedHashMap<Integer, Integer>();

	public MyHistoryViewPager(Context context) {
		super(context);
	}

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Acts only when the map holds more entries than current; for example, index 2 needs three
     * entries. Existing params must be LinearLayout params, or the cast fails.
     */
    public void resetHeight(int current) {
		position = current;
		if (heights.size() > position) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
			if (params == null) {
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heights.get(position));
			} else {
				params.height = heights.get(position);
			}
			setLayoutParams(params);
		}
	}

	public MyHistoryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
