/*
 * Adapts Glide's AnimatedGifEncoder to a start, addFrame, finish call order, with the loop mode
 * fixed at construction and a delay set with every frame.
 */
package lib.pelvonor.com.gifsharelib.editor.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.gifencoder.AnimatedGifEncoder;

import java.io.OutputStream;

/**
 * Glide's AnimatedGifEncoder under the calls the editor makes: start writes to the stream, each
 * frame carries its own delay in milliseconds, finish ends the GIF. The stream stays open.
 */
public class GifEncoder extends AnimatedGifEncoder {

    /**
     * A GIF that does not play once loops forever.
     */
    public GifEncoder(boolean playOnce) {
        setRepeat(playOnce ? -1 : 0);
    }

    /**
     * A width or height below 1 takes the size of the first frame.
     */
    public boolean start(OutputStream outputStream, int width, int height) {
        if (width > 0 && height > 0) {
            setSize(width, height);
        }
        return start(outputStream);
    }

    public boolean addFrame(OutputStream outputStream, Bitmap frame, int delay) {
        // Set before the frame is added so it applies to that frame, e.g. 100 shows it for a tenth
        // of a second.
        setDelay(delay);
        return addFrame(frame);
    }

    public boolean finish(OutputStream outputStream) {
        return finish();
    }
}
