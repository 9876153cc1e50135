/*
 * Converts a bitmap, or an image file decoded into one, into a ZXing luminance source. It holds
 * one grey byte per pixel, stored row by row, which decoders read whole or one row at a time.
 */
package app.timeout;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.LuminanceSource;

import java.io.FileNotFoundException;

/**
 * 这个LuminanceSource实现了一个基于android.graphics.Bitmap的源。
 *
 */
public final class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(final String filePath) throws FileNotFoundException {
        this(decodeBitmap(filePath));
    }

    private static Bitmap decodeBitmap(final String path) throws FileNotFoundException {
        final Bitmap img = BitmapFactory.decodeFile(path);
        // decodeFile returns null when the file is missing or is not a decodable image, and both
        // cases are reported as FileNotFoundException.
        if (img == null) {
            throw new FileNotFoundException("Couldn't open " + path);
        }
        return img;
    }

    @Override
    public byte[] getMatrix() {
        // Returns a copy, so callers cannot change the stored luminances.
        return luminances == null ? null : luminances.clone();
    }

    @Override
    public byte[] getRow(final int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        final int width = getWidth();
        // A caller's buffer is reused when it is long enough. Row y starts at y*width; for
        // example, y=2 in a 640-wide image copies from index 1280.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    public BitmapLuminanceSource(final Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());

        // 先通过getPixels()取得像素，再计算每个像素的亮度
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        luminances = new byte[width * height];
        for (int y = 0; y < height; y++) {
            final int offset = y * width;
            for (int x = 0; x < width; x++) {
                final int pixel = pixels[offset + x];
                final int r = (pixel >> 16) & 0xff;
                final int g = (pixel >> 8) & 0xff;
                final int b = pixel & 0xff;
                if (r == g && g == b) {
                    // 灰度像素直接取其值
                    luminances[offset + x] = (byte) r;
                } else {
                    // This is the weighted average (r + 2g + b) / 4; for example, r=200, g=100,
                    // b=40 gives 440>>2 = 110. Alpha is ignored, and values above 127 are stored
                    // as negative bytes that read back unsigned with & 0xff.
                    luminances[offset + x] = (byte) ((r + g + g + b) >> 2);
                }
            }
        }
    }


}
