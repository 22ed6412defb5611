/*
 * Glide listener for the GIF file that TextureDialog fetches from cache when a texture is picked.
 * On success it clears the editor's frames and cache, reads the file into memory, decodes it with
 * GifDecoder and hands each frame to the editor, then posts a refresh-and-dismiss task to the UI
 * thread. A failed fetch only hides the progress indicator.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.GlideException;

import java.io.File;
import java.io.FileInputStream;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.gif.GifDecoder;

class GifLoadListener implements com.bumptech.glide.request.RequestListener<File> {
    final TextureDialog owner;

    GifLoadListener(TextureDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<File> target, boolean isFirstResource) {

        owner.editor.getActivity().dismissProgress();
        return false;
    }

    @Override
    public boolean onResourceReady(File resource, Object model, com.bumptech.glide.request.target.Target<File> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
        try {
            // Clearing comes first, so if reading or decoding throws, the earlier frames are
            // already gone.
            owner.editor.clearFrames(owner.editor.getToolType());
            owner.editor.clearCache();
            FileInputStream fin1 = new FileInputStream(resource);
            byte[] bytes1;
            try {
                bytes1 = new byte[fin1.available()];
                fin1.read(bytes1);
            } finally {
                fin1.close();
            }
            GifDecoder gifDecoder1 = new GifDecoder();
            gifDecoder1.read(bytes1);

            if (owner.editor.getToolType() == EditorAction.ANIMATION_ADD) {
                int frameCount = gifDecoder1.getFrameCount();

                for (int j = 0; j < frameCount; j++) {
                    // advance is called before each getNextFrame, once per frame reported by
                    // getFrameCount.
                    gifDecoder1.advance();
                    Bitmap bitmap = gifDecoder1.getNextFrame();
                    // ANIMATION_ADD saves the decoder's bitmap itself.
                    owner.editor.saveFrame(bitmap);
                }

                owner.editor.getActivity().runOnUiThread(new DismissAfterAddTask(this));

            } else {
                int frameCount1 = gifDecoder1.getFrameCount();
                for (int j = 0; j < frameCount1; j++) {
                    gifDecoder1.advance();
                    Bitmap bitmap = gifDecoder1.getNextFrame();
                    // Other tools add a mutable copy of each frame.
                    owner.editor.addFrame(bitmap.copy(bitmap.getConfig(), true));
                }

                owner.editor.getActivity().runOnUiThread(new DismissAfterOverlayTask(this));
            }
        } catch (Exception e) {
            // Errors go to the editor's handleError; no dismiss task is posted.
            owner.editor.handleError(e);
        } finally {
            // Progress is hidden on every path. A failed decode reports the error and leaves the
            // sheet open.
            owner.editor.getActivity().dismissProgress();
        }
        return false;
    }
}
