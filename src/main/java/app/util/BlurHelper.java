package app.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * A blurred picture of the screen behind a dialog: the window drawn small, then scaled back up.
 */
public class BlurHelper {

    private static final int SCALE = 8;

    public static Bitmap getBlurBackgroundDrawer(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        int width = Math.max(1, decorView.getWidth() / SCALE);
        int height = Math.max(1, decorView.getHeight() / SCALE);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        decorView.draw(canvas);
        return Bitmap.createScaledBitmap(small, width * SCALE, height * SCALE, true);
    }
}
