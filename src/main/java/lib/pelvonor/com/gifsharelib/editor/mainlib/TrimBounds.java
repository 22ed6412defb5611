/*
 * Finds the rectangle of non-transparent pixels in a bitmap, padded by a margin and clamped to its
 * edges, for cropping.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.graphics.Bitmap;
import android.graphics.Color;

public class TrimBounds {

    /**
     * Returns {x, y, width, height} of the non-transparent content, grown by offset on each side
     * and clamped to the bitmap. A fully transparent bitmap gives the whole bitmap. Example:
     * opaque columns 10 to 20 with offset 5 give x 5 and width 21.
     */
    public static int[] computeCropBounds(Bitmap bitmap, int offset) {

        int xStart = 0;
        int xEnd = bitmap.getWidth();
        int yStart = 0;
        int yEnd = bitmap.getHeight();
        int width;
        int height;

        // On any failure, such as no memory for the pixel copy, the bounds set so far are
        // returned, starting from the whole bitmap.
        try {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            int size = width * height;
            // One int per pixel, row by row, so a pixel sits at x + y * width.
            int[] pixels = new int[size];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());


            // The first column holding any value other than Color.TRANSPARENT, which is 0, gives
            // xStart; a pixel with zero alpha but nonzero color bits still counts.
            for (int x = 0; x < bitmap.getWidth(); x++) {
                boolean breakLoop = false;
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT) {
                        xStart = x;
                        breakLoop = true;
                        break;
                    }
                }

                if (breakLoop) {
                    break;
                }
            }

            // Rows are scanned only from xStart rightward, since nothing lies to its left.
            for (int y = 0; y < bitmap.getHeight(); y++) {
                boolean breakLoop = false;
                for (int x = xStart; x < bitmap.getWidth(); x++) {
                    if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT) {
                        yStart = y;
                        breakLoop = true;
                        break;
                    }
                }
                if (breakLoop) {
                    break;
                }
            }

            // Scans back from the last column and stores one past the hit, so xEnd is exclusive.
            for (int x = bitmap.getWidth() - 1; x >= xStart; x--) {
                boolean breakLoop = false;
                for (int y = bitmap.getHeight() - 1; y >= yStart; y--) {
                    if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT) {
                        xEnd = x + 1;
                        breakLoop = true;
                        break;
                    }
                }
                if (breakLoop) {
                    break;
                }
            }

            for (int y = bitmap.getHeight() - 1; y >= yStart; y--) {
                boolean breakLoop = false;
                for (int x = bitmap.getWidth() - 1; x >= xStart; x--) {
                    if (pixels[x + (y * bitmap.getWidth())] != Color.TRANSPARENT) {
                        yEnd = y + 1;
                        breakLoop = true;
                        break;
                    }
                }
                if (breakLoop) {
                    break;
                }
            }

            // Add margin to crop
            xStart = xStart - offset;
            // Using <= lets a negative start clamp to 0.
            if (xStart <= 0) {
                xStart = 0;
            }

            yStart = yStart - offset;
            if (yStart <= 0) {
                yStart = 0;
            }

            xEnd = xEnd + offset;
            if (xEnd > bitmap.getWidth()) {
                xEnd = bitmap.getWidth();
            }

            yEnd = yEnd + offset;
            if (yEnd > bitmap.getHeight()) {
                yEnd = bitmap.getHeight();
            }

        } catch (Throwable t) {

            // ignore
        }

        // Example: a 100x50 bitmap with content at x 10 to 20 and y 5 to 9 and offset 5 gives
        // yStart 0 and yEnd 15, so height 15.
        width = xEnd - xStart;
        height = yEnd - yStart;
        return new int[]{xStart, yStart, width, height};
    }
}
