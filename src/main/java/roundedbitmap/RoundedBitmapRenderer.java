/*
 * Draws a bitmap scaled into a bounds rectangle, with rounded corners when the radius is positive.
 * onBoundsChange and setCornerRadius only record state and drop the cached shader. onDraw rebuilds
 * a clamped BitmapShader when needed, maps the bitmap onto the bounds and fills a round rect with
 * it. A zero radius skips the shader and draws the bitmap stretched to the bounds.
 */
package roundedbitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.FloatRange;

public class RoundedBitmapRenderer
    implements BitmapRenderer
{
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private Shader shader;
    private Bitmap shaderBitmap;

    public RoundedBitmapRenderer(@FloatRange(from=0.0D) float radius)
    {
        setCornerRadius(radius);
    }

    @FloatRange(from=0D)
    public float getCornerRadius()
    {
        return this.cornerRadius;
    }

    @Override
    public void onBoundsChange(Rect rect)
    {
        this.bounds.set(rect);
        this.shader = null;
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint, Bitmap bitmap)
    {
        if (this.cornerRadius == 0.0F)
        {
            // A null source rect draws the whole bitmap scaled into the bounds.
            canvas.drawBitmap(bitmap, null, this.bounds, paint);
            return;
        }
        // Built once per bounds, radius or bitmap change, from the bitmap passed at that draw.
        if (this.shader == null || this.shaderBitmap != bitmap)
        {
            this.shaderBitmap = bitmap;
            this.shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            Matrix matrix = new Matrix();
            matrix.setTranslate(this.bounds.left, this.bounds.top);
            // The scale applies before the translation. For example, a 100x50 bitmap with bounds
            // 200x200 at (10,20) scales by (2,4), so bitmap corner (100,50) lands at (210,220).
            matrix.preScale(this.bounds.width() / bitmap.getWidth(), this.bounds.height() / bitmap.getHeight());
            this.shader.setLocalMatrix(matrix);
        }
        // The caller's paint keeps this shader after the call returns.
        paint.setShader(this.shader);
        canvas.drawRoundRect(this.bounds, this.cornerRadius, this.cornerRadius, paint);
    }

    public void setCornerRadius(@FloatRange(from=0.0D) float radius)
    {
        // A negative radius becomes 0. An unchanged radius returns early and keeps the cached
        // shader.
        radius = Math.max(0.0F, radius);
        if (radius == this.cornerRadius)
            return;
        this.cornerRadius = radius;
        this.shader = null;
    }
}
