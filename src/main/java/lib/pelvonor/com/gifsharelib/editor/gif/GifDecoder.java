package lib.pelvonor.com.gifsharelib.editor.gif;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;

/**
 * Glide's StandardGifDecoder with its own bitmaps: read(bytes), then advance() and getNextFrame()
 * for each of getFrameCount() frames. Every frame is a new bitmap that the caller may recycle.
 */
public class GifDecoder extends StandardGifDecoder {

    public GifDecoder() {
        super(new GifBitmapProvider(new BitmapPoolAdapter()));
    }
}
