/*
 * Draws a span's text inside a rounded outline, in its own text color. getSize measures the text,
 * adds cornerRadius*density of padding and stores the result in textWidth; draw then sizes the
 * outline from that stored width, so getSize must run before draw. For density 2, cornerRadius 4
 * and 40px of text, textWidth is 48, the reported size is 54, and the text starts 8px right of x.
 */
package app.api2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

public class RoundTagSpan extends ReplacementSpan {

    private final int borderColor;
    private final int textColor;
    private final int cornerRadius;
    private final float density;
    /**
     * Written by getSize and read by draw; it holds the most recent measurement.
     */
    private int textWidth;
    public RoundTagSpan(Context context, int borderColor, int textColor, int cornerRadius) {
        this.borderColor = borderColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        int oldColor = paint.getColor();
        float oldStrokeWidth = paint.getStrokeWidth();
        paint.setColor(borderColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density * 1);
        paint.setAntiAlias(true);
        // The left edge is inset by half the 1dp stroke, the top sits 14dp above the baseline and
        // the bottom sits at the font's descent.
        RectF rect = new RectF(x + density * 1 / 2, y - 14*density, x + textWidth, y +paint.descent());
        // cornerRadius is used here as raw pixels, but it is multiplied by density for the text
        // offset and the measured width.
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(oldStrokeWidth);
        canvas.drawText(text, start, end, x + cornerRadius * density, y - 6, paint);
        // Color and stroke width are restored, while the style is left as FILL.
        paint.setColor(oldColor); // Restore old color
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        textWidth = (int) (paint.measureText(text, start, end) + cornerRadius * density);
        // The extra 6px past the outline leaves a gap before the following text.
        return textWidth + 6;
    }
}
