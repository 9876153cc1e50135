/*
 * Draws a horizontal divider bitmap under the bottom edge of each child cell, after the grid has
 * drawn its children, so the lines sit on top of the cells.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.mirelor.R;

public class LineGridView extends GridView{
	
	public LineGridView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
    }  
  
    public LineGridView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
    }
  
    public LineGridView(Context context) {  
        super(context);  
    }  
    
    @Override
    protected void dispatchDraw(Canvas canvas) {
    	
        // The children must be drawn first; drawing the bitmaps before this call would let the
        // cells paint over the lines.
        super.dispatchDraw(canvas);  
        final int COUNT = getChildCount();
        Paint p = new Paint();
        
        
        p.setStrokeWidth(10);
        p.setColor(getContext().getResources().getColor(R.color.main_grid_bt_txt));
        
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.new_mine_line);
        
        for (int i = 0; i < COUNT; i++) {  
            View child = getChildAt(i);  
            // The bitmap's left edge sits 10 px left of the grid's left edge and its top on the
            // child's bottom, so cells in one row all draw at the same y.
            canvas.drawBitmap(bitmap, -10, child.getBottom(), p);
        }
    }
    
}
