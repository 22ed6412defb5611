/*
 * Moves GIF frames between cache directories and the editor. loadGifOrImages either downloads a
 * GIF and splits it into numbered PNGs under "original", forwarding each to the activity and
 * posting the first, or loads one edited or original bitmap. resetModified drops edits by clearing
 * "modified" and reloading. exportShareGif reads the "modified" files back in sorted order and
 * encodes them into a shareable GIF, posting progress after each frame.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.Future;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.error.EditorException;
import lib.pelvonor.com.gifsharelib.editor.gif.GifDecoder;
import lib.pelvonor.com.gifsharelib.editor.gif.GifEncoder;
import lombok.SneakyThrows;

public class GifShareUtils {
    @SneakyThrows
    public static Bitmap loadGifOrImages(EditImageActivity editImageActivity) throws EditorException {
        Bitmap bitmap;
        try {
            Intent intent = editImageActivity.getIntent();
            String stringExtra = intent.getStringExtra("type");
            // The "type" extra picks the path: "online" or "gif" in any case decodes a remote GIF
            // and returns null; anything else returns one bitmap; any failure, a missing extra
            // included, ends as EditorException.
            if (stringExtra.equalsIgnoreCase("online") || stringExtra.equalsIgnoreCase("gif")) {
                String gifUrl = intent.getStringExtra("gifurl");
                // Glide downloads the file off the calling thread and keeps the raw data in its
                // disk cache; future.get() blocks until the file is ready.
                Future future = Glide.with(editImageActivity).download((Object) gifUrl).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)).submit();
                FileInputStream fileInputStream = new FileInputStream((File) future.get());
                byte[] bytes = new byte[fileInputStream.available()];
                fileInputStream.read(bytes);
                fileInputStream.close();
                GifDecoder gifDecoder = new GifDecoder();
                gifDecoder.read(bytes);
                // Both frame directories are emptied first so frames left from an earlier GIF
                // cannot mix with the new ones.
                CacheFiles.clearDirectory(editImageActivity, "original", null);
                CacheFiles.clearDirectory(editImageActivity, "modified", null);
                int frameCount = gifDecoder.getFrameCount();
                editImageActivity.getActivity().frameCount = frameCount;
                for (int index = 0; index < frameCount; index++) {
                    gifDecoder.advance();
                    Bitmap frame = gifDecoder.getNextFrame();
                    CacheFiles.saveFramePng(String.valueOf(index), frame, editImageActivity, "original");
                    editImageActivity.forwardBitmap(index, frame);
                    // Later frames are recycled once saved and forwarded; frame 0 stays alive
                    // because it is posted to the views as the visible image, at position 1 of
                    // frameCount.
                    if (index > 0) {
                        frame.recycle();
                    } else {
                        EditorViews.postFrameLoaded(editImageActivity, frame, index + 1, frameCount, gifDecoder.getDelay(1));
                    }
                }
                return null;
            }
            Bitmap loadEditedOrOriginal = BitmapEffects.loadEditedOrOriginal(editImageActivity);
            // A single image is posted as frame 1 of 1 with a delay of 100.
            EditorViews.postFrameLoaded(editImageActivity, loadEditedOrOriginal, 1, 1, 100);
            bitmap = loadEditedOrOriginal;
        } catch (Exception e) {
            throw new EditorException();
        }
        return bitmap;
    }

    public static Bitmap resetModified(EditImageActivity editImageActivity) {
        // Deletes every saved edit before reloading, so the result is whatever
        // BitmapEffects.loadEditedOrOriginal finds once the modified frames are gone.
        CacheFiles.clearDirectory(editImageActivity, "modified", null);
        return BitmapEffects.loadEditedOrOriginal(editImageActivity);
    }

    public static Bitmap exportShareGif(EditImageActivity editImageActivity) {
        try {
            GifEncoder gifEncoder = new GifEncoder(false);
            File file = CacheFiles.getGifFile(editImageActivity, "share", "samples");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            gifEncoder.start(fileOutputStream, -1, -1);
            File[] listSortedFiles = CacheFiles.listSortedFiles(editImageActivity, "modified", null);
            for (int i = 0; i < listSortedFiles.length; i++) {
                // Each frame is decoded, added with the activity's current delay and recycled at
                // once, so only one frame bitmap is held at a time.
                Bitmap decodeFile = BitmapFactory.decodeFile(listSortedFiles[i].getAbsolutePath(), CacheFiles.decodeOptions);
                gifEncoder.addFrame(fileOutputStream, decodeFile, editImageActivity.getDelay());
                decodeFile.recycle();
                // The remaining frame count is shown as seconds: with 10 files, after the third
                // frame the message reads "3 out of 10 added to gif. time remain 7 sec.".
                EditorViews.postMessage(editImageActivity, (i + 1) + " out of " + listSortedFiles.length + " added to gif. time remain " + (listSortedFiles.length - (i + 1)) + " sec.");
            }
            gifEncoder.finish(fileOutputStream);
            fileOutputStream.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
