package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.net.Uri;

import b.a.a.e_2;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.Future;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.gif.GifDecoder;

public class FrameExtractor {


    /**
     * Reads the whole file from the future into memory and hands each decoded frame to op in
     * order, posting progress as it goes. Each frame is recycled right after deliver, so op must
     * copy anything it keeps. Exceptions are only printed.
     */
    public static void extractFrames(Uri inputUri, BaseAction op) {
        try {
            Future req = e_2.a(op.getActivity()).a(inputUri).a(b.a.a.f.h.b(com.bumptech.glide.load.b.s.c)).J();
            File file = (File) req.get();
            FileInputStream fis = new FileInputStream(file);
            byte[] data = new byte[fis.available()];
            fis.read(data);
            GifDecoder gifDecoder = new GifDecoder();
            gifDecoder.read(data);
            int nFrames = gifDecoder.getFrameCount();
            for (int i = 0; i < nFrames; i++) {
                gifDecoder.advance();
                Bitmap frame = gifDecoder.getFrame();
                op.deliver(frame);
                EditorViews.postMessage(op.getActivity(), "Extracted Frame " + (i + 1) + " out of " + nFrames);
                frame.recycle();
            }
        } catch (Exception req) {
            req.printStackTrace();
        }
    }


}
