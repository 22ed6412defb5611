/*
 * Static helpers that crop, scale, mirror and layer Android bitmaps for frame editing. The
 * layering methods draw onto a caller's bitmap through a Canvas, so that bitmap must be mutable,
 * and they recycle the drawn sources only when asked.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Bitmap helpers for cropping, scaling, flipping and layering frames.
 */
public class BitmapUtils {

    public enum FlipDirection { HORIZONTAL, VERTICAL }

    /**
     * If creation fails for any reason, such as a region outside the source, the source itself
     * comes back uncropped, so callers can't rely on getting a new bitmap.
     */
    public static Bitmap cropBitmap(Bitmap src, int x, int y, int width, int height) {
        try {
            return Bitmap.createBitmap(src, x, y, width, height);
        } catch (Throwable th) {
            return src;
        }
    }

    public static Bitmap scaleBitmap(Bitmap src, int targetWidth, int targetHeight, boolean recycleSource) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        if (srcWidth <= 0 || srcHeight <= 0) return src;

        Matrix matrix = new Matrix();
        // A zero-sized source was already returned, so these divisions can't be by zero. Matching
        // sizes keep the identity matrix. Otherwise each axis scales on its own, e.g. 200x100 to
        // 100x100 gives factors 0.5 and 1.0, so aspect ratio is not kept.
        if (srcWidth != targetWidth || srcHeight != targetHeight) {
            matrix.setScale(((float) targetWidth) / srcWidth, ((float) targetHeight) / srcHeight);
        }
        try {
            Bitmap scaled = Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
            // An unchanged immutable source comes back as itself and is then kept.
            if (recycleSource && scaled != src) src.recycle();
            return scaled;
        } catch (Exception e) {
            return src;
        }
    }

    /**
     * Draws source onto target in place at (x, y) and returns target. A drawing error is
     * swallowed, which leaves source unrecycled.
     */
    public static Bitmap drawOnto(Bitmap target, Bitmap source, boolean recycleSource, int x, int y, Paint paint) {
        try {
            new Canvas(target).drawBitmap(source, x, y, paint);
            if (recycleSource) source.recycle();
        } catch (Exception ignored) {
        }
        return target;
    }

    public static Bitmap flipBitmap(Bitmap src, FlipDirection direction) {
        Matrix matrix = new Matrix();
        if (direction == FlipDirection.HORIZONTAL) {
            matrix.preScale(-1.0f, 1.0f);
        } else if (direction == FlipDirection.VERTICAL) {
            matrix.preScale(1.0f, -1.0f);
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Uses the first non-null of the first two entries as the base and draws the later non-null
     * entries onto it in order, so the last entry ends up on top. The base is changed in place and
     * returned, not copied.
     */
    public static Bitmap mergeLayers(boolean freeSources, int x, int y, Paint paint, Bitmap... bitmaps) {
        int startIndex;
        Bitmap base;
        if (bitmaps[0] != null) {
            base = bitmaps[0];
            startIndex = 1;
        } else {
            base = bitmaps[1];
            startIndex = 2;
        }
        Canvas canvas = new Canvas(base);
        for (int i = startIndex; i < bitmaps.length; i++) {
            if (bitmaps[i] != null) {
                canvas.drawBitmap(bitmaps[i], x, y, paint);
                if (freeSources) {
                    bitmaps[i].recycle();
                }
            }
        }
        return base;
    }
}
