package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Future;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.gif.GifDecoder;

public class FrameExtractor {


    /**
     * Reads the whole file from the future into memory and hands each decoded frame to op in
     * order, posting progress as it goes. Each frame is recycled right after op saves it, so op must
     * copy anything it keeps. Exceptions are only printed.
     */
    public static void extractFrames(Uri inputUri, BaseAction op) {
        try {
            Future req = Glide.with(op.getActivity()).download(inputUri).apply(com.bumptech.glide.request.RequestOptions.diskCacheStrategyOf(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)).submit();
            File file = (File) req.get();
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[fis.available()];
            fis.read(data);
            fis.close();
            GifDecoder gifDecoder = new GifDecoder();
            gifDecoder.read(data);
            int nFrames = gifDecoder.getFrameCount();
            for (int i = 0; i < nFrames; i++) {
                gifDecoder.advance();
                Bitmap frame = gifDecoder.getNextFrame();
                op.saveFrame(frame);
                EditorViews.postMessage(op.getActivity(), "Extracted Frame " + (i + 1) + " out of " + nFrames);
                frame.recycle();
            }
        } catch (Exception req) {
            req.printStackTrace();
        }
    }


}
