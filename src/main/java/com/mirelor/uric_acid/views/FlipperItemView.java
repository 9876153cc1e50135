/*
 * A FrameLayout that inflates a layout holding one TextView and attaches it to itself, then looks
 * up that text view. The string constructor also shows the given text. The three-argument
 * constructor inflates the layout but sets no text.
 */
package com.mirelor.uric_acid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mirelor.R;

public class FlipperItemView extends FrameLayout {

    private TextView textView;

    public FlipperItemView(Context context, String content) {
        super(context);
        initView(context);
        setContent(content);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_flipper_content, this);
        textView = (TextView) findViewById(R.id.view_flipper_content_tv);
    }

    private void setContent(String content){
        textView.setText(content);
    }

    public FlipperItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
