/*
 * Shows content text preceded by tag labels, each drawn as an image. Every tag is inflated into a
 * small label layout, rendered to a bitmap, and laid as an ImageSpan over that tag's own
 * characters in a string built as the tags followed by the content. TagImageSpan reports line
 * metrics and a draw offset that centre the bitmap vertically in the line.
 */
package com.mirelor.general.card.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirelor.R;

import java.util.List;

public class TagTextView extends AppCompatTextView {

    private Context context;
    private StringBuffer spanText;
    private TextView textView;

    public TagTextView(Context context) {
        super(context);
        this.context = context;
    }

    public TagTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Measuring with UNSPECIFIED lets the detached view take its natural size before layout; the
     * bitmap returned is the view's own drawing cache.
     */
    private static Bitmap viewToBitmap(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * tag must be non-null because it is trimmed first. An empty tag or the literal text "null"
     * shows plain content and hides this view.
     */
    public void setContentAndTag(String content, String tag) {
        String tag2 = tag.trim();
        if (!TextUtils.isEmpty(tag2) && !"null".equals(tag2)) {
            spanText = new StringBuffer();
            spanText.append(tag2);
            spanText.append(content);
            SpannableString sb = new SpannableString(spanText);
            int length = 0;
            View textLayout = LayoutInflater.from(context).inflate(R.layout.layout_myself_tag_textview, null);
            textView = (TextView) textLayout.findViewById(R.id.tv_food_tag);
            textView.setText(tag2);
            Bitmap textBitmap = viewToBitmap(textLayout);
            Drawable drawable = new BitmapDrawable(textBitmap);
            drawable.setBounds(0, 0, textView.getWidth(), textView.getHeight());
            // The span starts at 0 and covers exactly the tag's characters, so the content after
            // it stays plain text.
            length = length + tag2.length();
            sb.setSpan(new TagImageSpan(context, textBitmap), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            setText(sb);
            setGravity(Gravity.CENTER_VERTICAL);
            setVisibility(VISIBLE);
        } else {
            setText(content);
            setVisibility(GONE);
        }
    }

    /**
     * Returns the start offset of tag position in the combined string. For example, tags "A", "BC"
     * and "D" at position 2 give 3, so "D" spans 3 to 4.
     */
    private int sumTagLengths(List<String> tags, int position) {
        int sum = 0;
        for (int index = 0; index < position; index++) {
            sum += tags.get(index).length();
        }

        return sum;
    }

    /**
     * Unlike the single-tag version, this always leaves the view visible, even when tags is null
     * or empty and only the content shows.
     */
    public void setContentAndTag(String content, List<String> tags) {
        spanText = new StringBuffer();
        if (tags != null) {
            for (String tag : tags) {
                spanText.append(tag);
            }
        }

        spanText.append(content);
        SpannableString sb = new SpannableString(spanText);
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                String tag = tags.get(i);
                View textLayout = LayoutInflater.from(context).inflate(R.layout.layout_myself_tag_textview, null);
                textView = (TextView) textLayout.findViewById(R.id.tv_food_tag);
                textView.setText(tag);
                Bitmap textBitmap = viewToBitmap(textLayout);
                Drawable drawable = new BitmapDrawable(textBitmap);
                drawable.setBounds(0, 0, textView.getWidth(), textView.getHeight());

                int start = sumTagLengths(tags, i);
                int end = start + tag.length();
                sb.setSpan(new TagImageSpan(context, textBitmap), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        setText(sb);
        setGravity(Gravity.CENTER_VERTICAL);
        setVisibility(VISIBLE);
    }

    public class TagImageSpan extends ImageSpan {

        public TagImageSpan(Context context, Bitmap bitmap) {
            super(context, bitmap);
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

            Drawable d = getDrawable();
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
                int fmPtop = pfm.top;
                int fmPbottom = pfm.bottom;

                int fmtop = fmPtop;
                int fmbottom = fmPbottom;

                int textHeight = (fmbottom - fmtop) / 2;
                int drHeight = (rect.bottom - rect.top) / 2;
                int top = drHeight - textHeight / 2;
                int bottom = drHeight + textHeight / 2;

                fm.ascent = -bottom;
                fm.descent = top;
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }

            return rect.right;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            Drawable b = getDrawable();
            // Centres the drawable between the line's top and bottom. For example, top 0, bottom
            // 60 and a drawable bottom of 40 give (60-40)/2+0 = 10, with integer division before
            // the float.
            float transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;
            // Saving and restoring keeps the translation from shifting anything the canvas draws
            // afterwards.
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }
}
