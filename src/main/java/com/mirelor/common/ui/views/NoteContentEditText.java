/*
 * An EditText that reports every cursor or selection change to one registered listener, leaving
 * drawing to the parent class.
 */
package com.mirelor.common.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoteContentEditText extends EditText {
    private SelectionChangeListener selectionListener;
    
    public NoteContentEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);    
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        // The parent updates its own state first, then the listener is told.
        super.onSelectionChanged(selStart, selEnd);
        // Calls made before any listener is registered are simply dropped.
        if(selectionListener!=null){
            selectionListener.onChanged(selStart, selEnd);
        }
    }

    /**
     * Only one listener is kept; a new one replaces the old, and null turns reporting off.
     */
    public void setOnSelectionChanged(SelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }
    
    
    //selection change listener
    public interface SelectionChangeListener{
        /**
         * start equals end when there is only a cursor and no selected text.
         */
        void onChanged(int start, int end);
    }
    
}
