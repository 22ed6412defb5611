/*
 * Pairs Glide's standard GIF decoder with a bitmap provider over a pool adapter that keeps
 * nothing, and checks the frame count after every read so empty input fails at once.
 */
package lib.pelvonor.com.gifsharelib.editor.gif;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

/**
 * Glide's StandardGifDecoder with its own bitmaps: read(bytes), then advance() and getNextFrame()
 * for each of getFrameCount() frames. Every frame is a new bitmap that the caller may recycle. A
 * failed decode throws, as its callers expect (they treat an exception as a failed decode).
 */
public class GifDecoder extends StandardGifDecoder {

    public GifDecoder() {
        // With BitmapPoolAdapter nothing is pooled, so no bitmap is handed out again for a later
        // frame.
        super(new GifBitmapProvider(new BitmapPoolAdapter()));
    }

    /**
     * Bytes that hold no GIF frame (no GIF at all, or none) throw IllegalArgumentException; a GIF
     * cut short still gives the frames read so far. (Glide's read reports such bytes only by a
     * frame count of 0.)
     */
    @Override
    public synchronized int read(byte[] data) {
        int status = super.read(data);
        if (getFrameCount() == 0) {
            throw new IllegalArgumentException("No GIF frames");
        }
        // With at least one frame found, Glide's status passes through unchanged, so a partial
        // read still reports its error status.
        return status;
    }
}
