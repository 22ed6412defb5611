/*
 * Pixel helpers for the frame editor: loading the first cached frame, RenderScript blurring,
 * masking a frame's solid-colour border, and letterboxing a frame to the photo view's aspect
 * ratio. prepareFrameWithBorder starts a SampleSaveTask on the unpadded frame and stores that
 * task's semaphore on the session. loadFrameFiles waits on the activity's bitmap task, lists
 * cached frame PNGs from the "original" or "modified" folder, and pads the list by copying frames
 * cyclically.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.AsyncTask;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.File;
import java.util.concurrent.Semaphore;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

public class BitmapEffects {

    /**
     * Tries frame "0" in "modified", then in "original"; returns null only if neither folder
     * yields a decoded bitmap.
     */
    public static Bitmap loadEditedOrOriginal(Activity activity) {
        Bitmap colored = null;
        colored = CacheFiles.loadPngBitmap(activity, "0", "modified");
        if (colored != null) return colored;
        colored = CacheFiles.loadPngBitmap(activity, "0", "original");
        return colored;
    }

    /**
     * Writes the blur into a new bitmap of the same size and config; ScriptIntrinsicBlur accepts a
     * radius in (0, 25]. The source bitmap is recycled before returning, so callers must keep only
     * the result.
     */
    public static Bitmap blurBitmap(Bitmap sentBitmap, int radius, Context context) {

        final RenderScript rs = RenderScript.create(context);
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, input.getElement());

        script.setRadius(radius);
        script.setInput(input);

        Bitmap bitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), sentBitmap.getConfig());

        Allocation outAllocation = Allocation.createFromBitmap(rs, bitmap);

        script.forEach(outAllocation);

        outAllocation.copyTo(bitmap);

        rs.destroy();

        sentBitmap.recycle();

        return bitmap;
    }

    /**
     * Clears each leading run of pixels equal to color or to 0 from every edge. Columns are
     * scanned top-down and, from the mirrored column width - x, bottom-up; rows are scanned
     * likewise from both sides. Cleared pixels turn transparent both in input, which is changed in
     * place, and in the result, which starts black, so the result is a mask.
     */
    public static Bitmap clearMatchingBorder(Bitmap input, int color, boolean empty) {
        Bitmap outputBitmap = Bitmap.createBitmap(input.getWidth(), input.getHeight(), input.getConfig());
        outputBitmap.eraseColor(Color.BLACK);
        outputBitmap.setHasAlpha(true);
        input.setHasAlpha(true);
        int width = input.getWidth() - 1;
        int height = input.getHeight() - 1;

        // clear verticals.
        for (int x = 0; x <= width; x++) {
            boolean fromStart = true;
            boolean fromEnd = true;
            for (int y = 0; y <= height; y++) {
                if (fromStart) {
                    final int pixel = input.getPixel(x, y);
                    // With empty false, the first non-matching pixel is cleared as well. Example:
                    // a column reading black, black, red with color black clears rows 0-1 when
                    // empty is true and rows 0-2 otherwise.
                    fromStart = pixel == 0 || color == pixel;
                    if (fromStart || !empty) {
                        input.setPixel(x, y, Color.TRANSPARENT);
                        outputBitmap.setPixel(x, y, Color.TRANSPARENT);
                    }
                }
                if (fromEnd) {
                    int ux = (width - x);
                    int uy = (height - y);
                    final int pixel = input.getPixel(ux, uy);
                    fromEnd = pixel == 0 || color == pixel;
                    if (fromEnd || !empty) {
                        input.setPixel(ux, uy, Color.TRANSPARENT);
                        outputBitmap.setPixel(ux, uy, Color.TRANSPARENT);
                    }
                }
                if (!fromStart && !fromEnd) {
                    break;
                }
            }

        }

        //clear horizontals
        for (int y = 0; y <= height; y++) {
            boolean fromStart = true;
            boolean fromEnd = true;
            for (int x = 0; x <= width; x++) {
                if (fromStart) {
                    final int pixel = input.getPixel(x, y);
                    fromStart = pixel == 0 || color == pixel;
                    if (fromStart || !empty) {
                        input.setPixel(x, y, Color.TRANSPARENT);
                        outputBitmap.setPixel(x, y, Color.TRANSPARENT);
                    }
                }
                if (fromEnd) {
                    int ux = (width - x);
                    int uy = (height - y);
                    final int pixel = input.getPixel(ux, uy);
                    fromEnd = pixel == 0 || color == pixel;
                    if (fromEnd || !empty) {
                        input.setPixel(ux, uy, Color.TRANSPARENT);
                        outputBitmap.setPixel(ux, uy, Color.TRANSPARENT);
                    }

                }
                if (!fromStart && !fromEnd) {
                    break;
                }

            }

        }
        return outputBitmap;
    }

    public static Bitmap prepareFrameWithBorder(BaseAction session) {
        int cell = session.getActivity().photoEditor.photoView.getWidth();
        int maxCellHeight = session.getActivity().photoEditor.photoView.getHeight();
        Bitmap baseBitmap = session.getFrameBitmap();
        // height matching the view's aspect ratio at the bitmap's width
        int insuredHeight = (maxCellHeight * baseBitmap.getWidth() / cell);

        // Centring offset: (853 - 270) / 2 = 291. A frame taller than insuredHeight gets a
        // negative offset and is cropped.
        int diff = (insuredHeight - baseBitmap.getHeight()) / 2;
        Bitmap clone = Bitmap.createBitmap(baseBitmap.getWidth(),
                insuredHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clone);
        canvas.drawColor(Color.BLACK);
        Paint p = new Paint();
        p.setColor(Color.TRANSPARENT);
        // CLEAR punches the frame's rectangle out of the black fill, so the plain draw below lands
        // on transparent pixels.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawBitmap(baseBitmap, 0, diff, p);
        canvas.drawBitmap(baseBitmap, 0, diff, null);
        saveSamplesAsync(session, baseBitmap);
        return clone;
    }

    /**
     * done starts with no permits, and the task releases one after both samples are written, so
     * code holding the session's semaphore can acquire it to wait. From API 11 on, the task runs
     * on the thread pool rather than the serial executor.
     */
    private static void saveSamplesAsync(BaseAction session, Bitmap bitmap) {
        Semaphore done = new Semaphore(0);
        final AsyncTask<Boolean, Void, Boolean> saveTask = new SampleSaveTask(bitmap, session, done);
        if (Build.VERSION.SDK_INT >= 11) {
            saveTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            saveTask.execute();
        }
        session.setSemaphore(done);
    }

    /**
     * A genLimit[0] above -1 picks originals numbered below it. Otherwise modified frames are
     * used, or originals when none exist.
     */
    public static File[] loadFrameFiles(int frames, BaseAction session, int[] genLimit) {
        File[] frameFiles;
        session.getActivity().awaitBitmapTask();
        if (genLimit[0] > -1) {
            frameFiles = CacheFiles.listSortedFiles(session.getActivity(), "original", new FrameNumberFilter(genLimit));
        } else {
            frameFiles = CacheFiles.listSortedFiles(session.getActivity(), "modified", null);
            if ((frameFiles == null) | (frameFiles.length == 0)) {
                frameFiles = CacheFiles.listSortedFiles(session.getActivity(), "original", null);
            }

        }
        int existing = frameFiles.length;
        int requested = frames;
        // Padding needs at least one listed file, since sources are taken modulo existing.
        // Example: 3 files and 5 requested copy the first and second listed files to modified
        // 3.png and 4.png.
        if (existing < requested) {
            File[] extended = new File[requested];
            System.arraycopy(frameFiles, 0, extended, 0, frameFiles.length);
            // repeat the existing frames cyclically into the modified dir
            for (int i = existing; i < requested; i++) {
                File framePath = CacheFiles.getPngFile(session.getActivity(), String.valueOf(i), "modified");
                File sourceFile = frameFiles[i % existing];
                CacheFiles.copyFile(sourceFile, framePath);
                extended[i] = framePath;
            }
            frameFiles = extended;
        }
        return frameFiles;
    }

}
