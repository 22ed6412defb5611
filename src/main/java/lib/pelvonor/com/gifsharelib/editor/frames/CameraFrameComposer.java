/*
 * Turns camera and video captures into frames clipped to the "cbody" body mask and optionally
 * covered by a border, and into a two-frame preview GIF. A CaptureAction supplies everything: the
 * frame bitmap that fixes the output size, the source image, the capture view's camera and border
 * flags, and the cache folders. The folders carry state between calls. exportTwoFrameGif leaves
 * two blended borders in "photT", which renderCroppedFrames and cropVideoFrames later apply.
 * createXorMask and prepareFolders empty "photT" again. Each entry point calls acquireSemaphore
 * before loading masks from "samples".
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.pelvonor.com.gifsharelib.editor.gif.GifEncoder;
import lib.pelvonor.com.gifsharelib.editor.handler.CameraAction;
import lib.pelvonor.com.gifsharelib.editor.handler.CaptureAction;

/**
 * A holder of static methods with no fields; every call takes its inputs from the action it is
 * given and from the cache folders.
 */
public class CameraFrameComposer {
    // Doubles the sample size while both halved dimensions stay at or above the requested size
    private static int computeSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a source 4000 wide and 3000 high, with a 1000x750 request. The halves 2000x1500
        // pass at 1 and 1000x750 pass at 2, but 500x375 fails at 4, so 4 is returned and the
        // decode is 1000x750. A source already within the request in both dimensions keeps 1.
        int sampleSize = 1;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            int halfHeight = outHeight / 2;
            int halfWidth = outWidth / 2;
            // The first test uses halfHeight at sample size 1, and later tests divide both halves
            // by the doubled size, so the result is always a power of two.
            for (int scaledHeight = halfHeight / 1; scaledHeight >= reqHeight && halfWidth / sampleSize >= reqWidth; scaledHeight = halfHeight / sampleSize) {
                sampleSize *= 2;
            }
        }
        return sampleSize;
    }

    /**
     * Draws bitmap2 over bitmap with OVERLAY, then draws that onto an untouched copy of bitmap
     * with SRC_IN, so the result keeps bitmap's original alpha. bitmap is recycled here and must
     * not be used by the caller afterwards; bitmap2 is left alive.
     */
    private static Bitmap overlayBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        // The copy is taken before any drawing so it still holds the original pixels and alpha.
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        // The Canvas draws straight into bitmap, so bitmap must be mutable; after the OVERLAY step
        // its pixels are blended and no longer original.
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        // exportTwoFrameGif scales bitmap2 to bitmap's exact size first, so the two line up pixel
        // for pixel from the top-left corner.
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
        canvas.setBitmap(copy);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The blended bitmap is the source here, so its colours land only where the untouched copy
        // is opaque, and anything outside the original shape is dropped.
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        bitmap.recycle();
        return copy;
    }

    /**
     * Scales to targetHeight x targetWidth before the quarter turn, so the result is targetWidth x
     * targetHeight. For example, a 720x1280 request scales to 1280x720 and rotates back to
     * 720x1280. The front camera turns the other way and is mirrored horizontally. The input
     * bitmap is not recycled here.
     */
    public static Bitmap rotateAndScale(Bitmap bitmap, boolean frontCamera, int targetWidth, int targetHeight) {
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, targetHeight, targetWidth, true);
        Matrix matrix = new Matrix();
        matrix.postRotate(frontCamera ? -90.0f : 90.0f);
        if (frontCamera) {
            // Because postScale comes after postRotate, the mirror acts on the already turned
            // image and flips it left to right as it will be displayed.
            matrix.postScale(-1.0f, 1.0f, createScaledBitmap.getWidth() / 2, createScaledBitmap.getHeight() / 2);
        }
        return Bitmap.createBitmap(createScaledBitmap, 0, 0, createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), matrix, true);
    }

    /**
     * The first pass with inJustDecodeBounds only fills outWidth and outHeight, without allocating
     * pixels. The returned options carry the sample size and decode for real.
     */
    public static BitmapFactory.Options decodeSampleOptions(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The return value is ignored because no pixels are decoded in this pass.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);
        // Cleared so that the same options object decodes pixels when callers pass it straight to
        // decodeFile.
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Overwrites every file in the output folder with its frame rotated, clipped to the body mask
     * and, unless borderless, covered by a border. Any exception is printed and the remaining
     * frames are skipped.
     */
    public static void cropVideoFrames(CaptureAction captureAction) {
        try {
            // Only the size of the frame bitmap is used; it sets the width and height every
            // cropped frame is scaled to before masking.
            int width = captureAction.getFrameBitmap().getWidth();
            int height = captureAction.getFrameBitmap().getHeight();
            // photT holds borders from exportTwoFrameGif. The video frames themselves sit in the
            // action's cache path and are overwritten in place.
            File[] borderFiles = CacheFiles.listSortedFiles(captureAction.getActivity(), "photT", null);
            File[] videoFrameFiles = CacheFiles.listSortedFiles(captureAction.getActivity(), captureAction.getCachePath(), null);
            // The semaphore is only acquired when there is at least one frame.
            if (videoFrameFiles.length > 0) {
                captureAction.acquireSemaphore();
                // The body mask is the canvas target, so every written frame has the mask's size,
                // not the frame bitmap's.
                Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(captureAction.getActivity(), "cbody", "samples");
                Canvas canvas = new Canvas(loadPngBitmap);
                Paint paint = new Paint();
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                // Centres the frame on the mask vertically. A 1920-high frame and a 1280-high mask
                // give 320, and drawing at -320 puts frame rows 320..1599 into the mask.
                int offsetY = (captureAction.getFrameBitmap().getHeight() - loadPngBitmap.getHeight()) / 2;
                Bitmap[] borders;
                // Exactly two files in photT (exportTwoFrameGif writes them as "0" and "1") are
                // used as alternating borders. Any other count falls back to the single cborder
                // image, or to no border when borderless.
                if (borderFiles == null || borderFiles.length != 2) {
                    if (captureAction.getCaptureView().isBorderless()) {
                        borders = null;
                    } else {
                        Bitmap[] singleBorder = new Bitmap[1];
                        singleBorder[0] = CacheFiles.loadPngBitmap(captureAction.getActivity(), "cborder", "samples");
                        borders = singleBorder;
                    }
                } else {
                    Bitmap[] twoBorders = new Bitmap[2];
                    // Both borders decode with CacheFiles.decodeOptions rather than the sampled
                    // options, and each is drawn at the mask's origin.
                    twoBorders[0] = BitmapFactory.decodeFile(borderFiles[0].getAbsolutePath(), CacheFiles.decodeOptions);
                    twoBorders[1] = BitmapFactory.decodeFile(borderFiles[1].getAbsolutePath(), CacheFiles.decodeOptions);
                    borders = twoBorders;
                }
                // Width and height are passed swapped because the decoded frames are turned a
                // quarter turn afterwards. The sample size comes from the first frame and is
                // reused, so all frames are expected to share its size.
                BitmapFactory.Options decodeSampleOptions = decodeSampleOptions(videoFrameFiles[0].getAbsolutePath(), height, width);
                int index = 0;
                while (index < videoFrameFiles.length) {
                    Bitmap decodeFile = BitmapFactory.decodeFile(videoFrameFiles[index].getAbsolutePath(), decodeSampleOptions);
                    Bitmap rotateAndScale = rotateAndScale(decodeFile, captureAction.getCaptureView().isFrontCamera(), width, height);
                    // SRC_IN keeps the frame only where the mask is opaque.
                    canvas.drawBitmap(rotateAndScale, 0.0f, -offsetY, paint);
                    if (borders != null) {
                        // With two borders, even frames get the first and odd frames the second.
                        canvas.drawBitmap(borders[index % borders.length], 0.0f, 0.0f, (Paint) null);
                    }
                    // The same mask canvas is reused for every frame, so each frame is written out
                    // before the next draw.
                    CacheFiles.writePng(videoFrameFiles[index], loadPngBitmap);
                    // The message counts from 1: frame index 0 of 12 is reported as "1 out of 12",
                    // and the last as "12 out of 12".
                    EditorViews.postMessage(captureAction.getActivity(), "Cropped Video frame " + (index + 1) + " out of " + videoFrameFiles.length);
                    index++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties photT fully and removes from samples only what GifFileFilter accepts.
     */
    public static void prepareFolders(Activity activity) {
        // Called before new borders are written and after results are rendered, so borders from an
        // earlier capture are not picked up by the next crop.
        CacheFiles.clearDirectory(activity, "photT", null);
        CacheFiles.clearDirectory(activity, "samples", new GifFileFilter());
    }

    /**
     * Builds a two-frame GIF: the source photo blended into the border, then the same photo
     * mirrored horizontally. Both blends are also saved to photT as "0" and "1", which the crop
     * methods later pick up as alternating borders.
     */
    public static void exportTwoFrameGif(CaptureAction captureAction) throws IOException {
        // With the flag off, a later crop that finds no photT borders falls back to the cborder
        // image instead of drawing none.
        captureAction.getCaptureView().setBorderless(false);
        // photT is emptied before the new pair is written, so a later listSortedFiles sees just
        // "0" and "1".
        prepareFolders(captureAction.getActivity());
        captureAction.acquireSemaphore();
        Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(captureAction.getActivity(), "cborder", "samples");
        // The source is scaled to the border's size so that the OVERLAY blend covers the border
        // exactly.
        Bitmap scaleBitmap = BitmapUtils.scaleBitmap(captureAction.getSourceBitmap(), loadPngBitmap.getWidth(), loadPngBitmap.getHeight(), true);
        Bitmap overlayBitmaps = overlayBitmaps(loadPngBitmap, scaleBitmap);
        CacheFiles.saveFramePng("0", overlayBitmaps, captureAction.getActivity(), "photT");
        // Reloaded because overlayBitmaps recycled the first border bitmap.
        Bitmap loadPngBitmap2 = CacheFiles.loadPngBitmap(captureAction.getActivity(), "cborder", "samples");
        // scaleBitmap is still usable here because overlayBitmaps does not recycle its second
        // argument.
        Bitmap flipBitmap = BitmapUtils.flipBitmap(scaleBitmap, BitmapUtils.FlipDirection.HORIZONTAL);
        Bitmap overlayBitmaps2 = overlayBitmaps(loadPngBitmap2, flipBitmap);
        CacheFiles.saveFramePng("1", overlayBitmaps2, captureAction.getActivity(), "photT");
        // Only the flipped copy is recycled; both blends are still needed for the GIF frames
        // below.
        flipBitmap.recycle();
        // The millisecond timestamp keeps each GIF name distinct within samples.
        File gifFile = CacheFiles.getGifFile(captureAction.getActivity(), "gifs" + System.currentTimeMillis(), "samples");
        GifEncoder gifEncoder = new GifEncoder(false);
        FileOutputStream fileOutputStream = new FileOutputStream(gifFile);
        gifEncoder.start(fileOutputStream, -1, -1);
        // Same vertical centring as the crop step: each blend is drawn offsetY rows down on a copy
        // of the frame.
        int offsetY = (captureAction.getFrameBitmap().getHeight() - overlayBitmaps.getHeight()) / 2;
        // A fresh mutable copy is made for each GIF frame, so the frame bitmap itself is never
        // drawn on.
        Bitmap copy = captureAction.getFrameBitmap().copy(overlayBitmaps.getConfig(), true);
        BitmapUtils.drawOnto(copy, overlayBitmaps, true, 0, offsetY, null);
        // The plain blend is added first and the mirrored blend second, so the GIF alternates
        // between them.
        gifEncoder.addFrame(fileOutputStream, copy, 100);
        copy.recycle();
        Bitmap secondCopy = captureAction.getFrameBitmap().copy(overlayBitmaps.getConfig(), true);
        BitmapUtils.drawOnto(secondCopy, overlayBitmaps2, true, 0, offsetY, null);
        gifEncoder.addFrame(fileOutputStream, secondCopy, 100);
        secondCopy.recycle();
        gifEncoder.finish(fileOutputStream);
        fileOutputStream.close();
        // The file goes to the view only after the stream is closed, so the load sees the complete
        // GIF.
        captureAction.getCaptureView().setGifFile(gifFile);
    }

    /**
     * Produces the still-photo result: the camera image rotated to the frame size, clipped to the
     * body mask and covered by each border in photT, with one output file per border. With no
     * borders in photT, a single file "0" is written, bordered unless borderless. photT and the
     * samples GIFs are cleared at the end.
     */
    public static void renderCroppedFrames(CameraAction cameraAction) {
        // Width and height are read before the frame bitmap is recycled.
        Bitmap frameBitmap = cameraAction.getFrameBitmap();
        int width = frameBitmap.getWidth();
        int height = frameBitmap.getHeight();
        frameBitmap.recycle();
        // Scaled to height x width so that the quarter turn below yields width x height.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(cameraAction.getSourceBitmap(), height, width, true);
        // The action's source bitmap is recycled right after scaling, so it cannot be read again
        // after this call.
        cameraAction.getSourceBitmap().recycle();
        Matrix matrix = new Matrix();
        matrix.postRotate(cameraAction.getCaptureView().isFrontCamera() ? -90.0f : 90.0f);
        // Example: a 720x1280 frame scales the source to 1280x720, and the quarter turn makes it
        // 720x1280. Unlike rotateAndScale, the front camera only turns the other way and is not
        // mirrored.
        Bitmap createBitmap = Bitmap.createBitmap(createScaledBitmap, 0, 0, createScaledBitmap.getWidth(), createScaledBitmap.getHeight(), matrix, true);
        createScaledBitmap.recycle();
        createBitmap.setHasAlpha(true);
        cameraAction.acquireSemaphore();
        Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(cameraAction.getActivity(), "cbody", "samples");
        Canvas canvas = new Canvas(loadPngBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        int offsetY = (cameraAction.getFrameBitmap().getHeight() - loadPngBitmap.getHeight()) / 2;
        // An empty or missing photT list sends the work to the single-output branch below.
        File[] listSortedFiles = CacheFiles.listSortedFiles(cameraAction.getActivity(), "photT", null);
        if (listSortedFiles != null && listSortedFiles.length > 0) {
            for (int index = 0; index < listSortedFiles.length; index++) {
                canvas.drawBitmap(createBitmap, 0.0f, -offsetY, paint);
                canvas.drawBitmap(BitmapFactory.decodeFile(listSortedFiles[index].getAbsolutePath(), CacheFiles.decodeOptions), 0.0f, 0.0f, (Paint) null);
                // Each output keeps its border's file name, so the output order matches photT.
                CacheFiles.saveFramePng(listSortedFiles[index].getName(), loadPngBitmap, cameraAction.getActivity(), cameraAction.getCachePath());
                EditorViews.postMessage(cameraAction.getActivity(), "Cropped frame " + (index + 1) + " out of " + listSortedFiles.length);
            }
        } else {
            // The photo is clipped to the mask in both branches; the border flag decides only
            // whether cborder is drawn on top.
            if (cameraAction.getCaptureView().isBorderless()) {
                canvas.drawBitmap(createBitmap, 0.0f, -offsetY, paint);
            } else {
                canvas.drawBitmap(createBitmap, 0.0f, -offsetY, paint);
                canvas.drawBitmap(CacheFiles.loadPngBitmap(cameraAction.getActivity(), "cborder", "samples"), 0.0f, 0.0f, (Paint) null);
            }
            // The single output is named "0", the same name the first border-derived file would
            // get.
            CacheFiles.saveFramePng("0", loadPngBitmap, cameraAction.getActivity(), cameraAction.getCachePath());
        }
        createBitmap.recycle();
        cameraAction.getFrameBitmap().recycle();
        // This clears the border pair, so a later render without a new exportTwoFrameGif uses
        // cborder or no border.
        prepareFolders(cameraAction.getActivity());
    }

    /**
     * Returns a frame-sized bitmap that is opaque black outside the body mask and transparent
     * where the mask is opaque, because XOR over full-alpha black leaves alpha equal to 1 minus
     * the mask alpha. Also clears photT and the samples GIFs and turns the border flag on.
     */
    public static Bitmap createXorMask(CaptureAction captureAction) {
        prepareFolders(captureAction.getActivity());
        // photT has just been emptied and the flag is now on, so a renderCroppedFrames that
        // follows writes one frame with no border.
        captureAction.getCaptureView().setBorderless(true);
        // Same size and config as the frame bitmap, so the mask can be laid over the frame one to
        // one.
        Bitmap createBitmap = Bitmap.createBitmap(captureAction.getFrameBitmap().getWidth(), captureAction.getFrameBitmap().getHeight(), captureAction.getFrameBitmap().getConfig());
        // Opaque black, 0xFF000000.
        createBitmap.eraseColor(-16777216);
        Canvas canvas = new Canvas(createBitmap);
        captureAction.acquireSemaphore();
        Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(captureAction.getActivity(), "cbody", "samples");
        int offsetY = (captureAction.getFrameBitmap().getHeight() - loadPngBitmap.getHeight()) / 2;
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        // Drawn offsetY rows down, the same centring used when cropping.
        canvas.drawBitmap(loadPngBitmap, 0.0f, offsetY, paint);
        // Nothing is saved here; the caller receives the only reference to the mask.
        return createBitmap;
    }
}
