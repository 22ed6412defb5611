/*
 * Applies the camera pipeline to images picked from the gallery, with the same folder hand-off.
 * exportTwoFrameGif leaves a blended border pair in "photT". renderCroppedFrames applies each
 * border to the image clipped by the "cbody" mask. createXorMask and prepareFolders clear "photT",
 * and createXorMask also switches the border flag on. loadScaledBitmap reads the picked image from
 * the intent's content URI and caps its area before the rest of the pipeline uses it.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import lib.pelvonor.com.gifsharelib.editor.gif.GifEncoder;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.handler.CaptureAction;
import lib.pelvonor.com.gifsharelib.editor.handler.GalleryCropEditAction;

/**
 * Gallery counterpart of CameraFrameComposer: images are scaled to the frame size without rotating.
 */
public class GalleryFrameComposer {
    // Scales images above about 4 megapixels down to that area, keeping the aspect ratio
    public static Bitmap loadScaledBitmap(Intent intent, BaseAction baseAction) throws IOException {
        // getBitmap decodes the whole image at full size, so the cap below applies after decoding,
        // not during it.
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(baseAction.getActivity().getContentResolver(), intent.getData());
        // The (double) cast makes the product a double, so large images can't overflow int.
        // Example: 4000x3000 is 12,000,000 pixels and becomes 2309x1732, about 4,000,000.
        if ((double) bitmap.getWidth() * bitmap.getHeight() > 4000000.0d) {
            // Each side is multiplied by the square root of 4,000,000 divided by the area, so the
            // area drops to about 4,000,000 and the ratio is kept; the int casts round down.
            int width = (int) Math.sqrt((bitmap.getWidth() * 4000000.0d) / bitmap.getHeight());
            return Bitmap.createScaledBitmap(bitmap, width, (int) Math.sqrt((bitmap.getHeight() * 4000000.0d) / bitmap.getWidth()), true);
        }
        // Images at or below the cap are returned exactly as decoded.
        return bitmap;
    }

    /**
     * Same as CameraFrameComposer.overlayBitmaps: the result keeps bitmap's alpha, bitmap is recycled
     * and bitmap2 is not.
     */
    private static Bitmap overlayBitmaps(Bitmap bitmap, Bitmap bitmap2) {
        Bitmap copy = bitmap.copy(bitmap.getConfig(), true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
        canvas.setBitmap(copy);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        bitmap.recycle();
        return copy;
    }

    /**
     * Opaque black outside the centred body mask and transparent inside it, since XOR leaves alpha
     * equal to 1 minus the mask alpha over the black fill.
     */
    public static Bitmap createXorMask(CaptureAction captureAction) {
        // photT is emptied first, so a later renderCroppedFrames takes its single-output branch,
        // and the flag then suppresses the border.
        prepareFolders(captureAction.getActivity());
        captureAction.getCaptureView().setBorderless(true);
        Bitmap createBitmap = Bitmap.createBitmap(captureAction.getFrameBitmap().getWidth(), captureAction.getFrameBitmap().getHeight(), captureAction.getFrameBitmap().getConfig());
        // Opaque black, 0xFF000000, is the fill that the XOR draw cuts the mask shape out of.
        createBitmap.eraseColor(-16777216);
        Canvas canvas = new Canvas(createBitmap);
        captureAction.acquireSemaphore();
        Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(captureAction.getActivity(), "cbody", "samples");
        // Same offset as in renderCroppedFrames, but drawn at +offsetY, because here the mask
        // moves onto the frame rather than the image onto the mask.
        int offsetY = (captureAction.getFrameBitmap().getHeight() - loadPngBitmap.getHeight()) / 2;
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
        canvas.drawBitmap(loadPngBitmap, 0.0f, offsetY, paint);
        // Nothing is written to disk; the caller receives the only reference.
        return createBitmap;
    }

    /**
     * Clears photT entirely and, in samples, only the files starting with "gifs".
     */
    public static void prepareFolders(Activity activity) {
        CacheFiles.clearDirectory(activity, "photT", null);
        // cbody and cborder are loaded from samples after this runs, so the filter has to leave
        // those files alone.
        CacheFiles.clearDirectory(activity, "samples", new GifFileFilter2());
    }

    /**
     * Two-frame GIF of the gallery image in the border, with the second frame mirrored. The blends
     * are also saved to photT as "0" and "1" for renderCroppedFrames to use as borders.
     */
    public static void exportTwoFrameGif(GalleryCropEditAction galleryCropEditAction) throws IOException {
        // Turns the flag back on after createXorMask, so a render that finds no photT borders
        // would draw cborder.
        galleryCropEditAction.getCaptureView().setBorderless(false);
        prepareFolders(galleryCropEditAction.getActivity());
        galleryCropEditAction.acquireSemaphore();
        Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(galleryCropEditAction.getActivity(), "cborder", "samples");
        // The image is scaled to the border's exact size so that the OVERLAY blend covers it pixel
        // for pixel.
        Bitmap scaleBitmap = BitmapUtils.scaleBitmap(galleryCropEditAction.getSourceBitmap(), loadPngBitmap.getWidth(), loadPngBitmap.getHeight(), true);
        Bitmap overlayBitmaps = overlayBitmaps(loadPngBitmap, scaleBitmap);
        CacheFiles.saveFramePng("0", overlayBitmaps, galleryCropEditAction.getActivity(), "photT");
        // Reloaded because overlayBitmaps recycled the first border.
        Bitmap loadPngBitmap2 = CacheFiles.loadPngBitmap(galleryCropEditAction.getActivity(), "cborder", "samples");
        Bitmap flipBitmap = BitmapUtils.flipBitmap(scaleBitmap, BitmapUtils.FlipDirection.HORIZONTAL);
        Bitmap overlayBitmaps2 = overlayBitmaps(loadPngBitmap2, flipBitmap);
        CacheFiles.saveFramePng("1", overlayBitmaps2, galleryCropEditAction.getActivity(), "photT");
        // Only the flip is recycled; both blends are still drawn into the GIF frames below.
        flipBitmap.recycle();
        // The name is requested with the "gifs" prefix that GifFileFilter2 matches, so the next
        // prepareFolders removes this file.
        File gifFile = CacheFiles.getGifFile(galleryCropEditAction.getActivity(), "gifs" + System.currentTimeMillis(), "samples");
        GifEncoder gifEncoder = new GifEncoder(false);
        FileOutputStream fileOutputStream = new FileOutputStream(gifFile);
        gifEncoder.start(fileOutputStream, -1, -1);
        // offsetY centres each blend vertically on the frame, and drawOnto places it at x 0.
        int offsetY = (galleryCropEditAction.getFrameBitmap().getHeight() - overlayBitmaps.getHeight()) / 2;
        Bitmap copy = galleryCropEditAction.getFrameBitmap().copy(overlayBitmaps.getConfig(), true);
        BitmapUtils.drawOnto(copy, overlayBitmaps, true, 0, offsetY, null);
        // The plain blend goes in first and the mirrored one second.
        gifEncoder.addFrame(fileOutputStream, copy, 100);
        copy.recycle();
        Bitmap secondCopy = galleryCropEditAction.getFrameBitmap().copy(overlayBitmaps.getConfig(), true);
        BitmapUtils.drawOnto(secondCopy, overlayBitmaps2, true, 0, offsetY, null);
        gifEncoder.addFrame(fileOutputStream, secondCopy, 100);
        secondCopy.recycle();
        gifEncoder.finish(fileOutputStream);
        fileOutputStream.close();
        // The view gets the file only after the stream is closed, so the GIF is complete.
        galleryCropEditAction.getCaptureView().setGifFile(gifFile);
    }

    /**
     * Like the camera version but without rotation: the image is scaled straight to width x
     * height, then clipped to the mask and bordered. It writes one output per photT border, or a
     * single "0" otherwise, and clears photT and old GIFs afterwards.
     */
    public static void renderCroppedFrames(GalleryCropEditAction galleryCropEditAction) {
        // The size is read before the frame bitmap is recycled.
        Bitmap frameBitmap = galleryCropEditAction.getFrameBitmap();
        int width = frameBitmap.getWidth();
        int height = frameBitmap.getHeight();
        frameBitmap.recycle();
        // The image is scaled straight to width x height: a 2309x1732 image and a 720x1280 frame
        // give 720x1280, so the aspect ratio is not kept.
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(galleryCropEditAction.getSourceBitmap(), width, height, true);
        // The action's source bitmap is recycled here and cannot be used by later calls.
        galleryCropEditAction.getSourceBitmap().recycle();
        galleryCropEditAction.acquireSemaphore();
        Bitmap loadPngBitmap = CacheFiles.loadPngBitmap(galleryCropEditAction.getActivity(), "cbody", "samples");
        Canvas canvas = new Canvas(loadPngBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centring offset: a 1920-high frame and a 1280-high mask give 320, and drawing at -320
        // aligns their centres.
        int offsetY = (height - loadPngBitmap.getHeight()) / 2;
        // A pair from exportTwoFrameGif gives two outputs, "0" and "1"; an empty photT gives one.
        File[] listSortedFiles = CacheFiles.listSortedFiles(galleryCropEditAction.getActivity(), "photT", null);
        if (listSortedFiles != null && listSortedFiles.length > 0) {
            for (int i = 0; i < listSortedFiles.length; i++) {
                // With SRC_IN, the image shows only where the mask is opaque, taken from offsetY
                // rows down the image.
                canvas.drawBitmap(createScaledBitmap, 0.0f, -offsetY, paint);
                // Each border is decoded fresh from its file and drawn at the mask's origin over
                // the clipped image.
                canvas.drawBitmap(BitmapFactory.decodeFile(listSortedFiles[i].getAbsolutePath(), CacheFiles.decodeOptions), 0.0f, 0.0f, (Paint) null);
                CacheFiles.saveFramePng(listSortedFiles[i].getName(), loadPngBitmap, galleryCropEditAction.getActivity(), galleryCropEditAction.getCachePath());
                // With two borders the messages read "1 out of 2", then "2 out of 2".
                EditorViews.postMessage(galleryCropEditAction.getActivity(), "Cropped frame " + (i + 1) + " out of " + listSortedFiles.length);
            }
        } else {
            // The border flag matters only in this branch; when photT holds borders, they are
            // drawn in every case.
            if (galleryCropEditAction.getCaptureView().isBorderless()) {
                canvas.drawBitmap(createScaledBitmap, 0.0f, -offsetY, paint);
            } else {
                canvas.drawBitmap(createScaledBitmap, 0.0f, -offsetY, paint);
                canvas.drawBitmap(CacheFiles.loadPngBitmap(galleryCropEditAction.getActivity(), "cborder", "samples"), 0.0f, 0.0f, (Paint) null);
            }
            // Written to the action's cache path, the same folder the loop writes to.
            CacheFiles.saveFramePng("0", loadPngBitmap, galleryCropEditAction.getActivity(), galleryCropEditAction.getCachePath());
        }
        createScaledBitmap.recycle();
        galleryCropEditAction.getFrameBitmap().recycle();
        // Runs after every render, so the border pair and the samples GIFs are gone before the
        // next capture.
        prepareFolders(galleryCropEditAction.getActivity());
    }
}
