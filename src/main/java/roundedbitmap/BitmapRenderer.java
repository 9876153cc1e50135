/*
 * Contract for drawing a bitmap into a rectangle: onBoundsChange receives the target rectangle,
 * and onDraw paints the bitmap with the caller's paint.
 */
package roundedbitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public interface BitmapRenderer
{
    public abstract void onBoundsChange(Rect rect);

    public abstract void onDraw(Canvas canvas, Paint paint, Bitmap bitmap);
}
