/*
 * Builds the border mask of a frame off the main thread. It saves the mask as "cbody" and the
 * frame as "cborder" in the "samples" folder, then releases done for any waiters.
 * clearMatchingBorder clears the frame's black border in place, so "cborder" holds the frame with
 * that border made transparent.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;

import java.util.concurrent.Semaphore;

import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

final class SampleSaveTask extends AsyncTask<Boolean, Void, Boolean> {
    final Bitmap bitmap;
    final BaseAction session;
    final Semaphore done;

    SampleSaveTask(Bitmap bitmap, BaseAction session, Semaphore done) {
        this.bitmap = bitmap;
        this.session = session;
        this.done = done;
    }

    @Override
    protected Boolean doInBackground(Boolean... voids) {
        Bitmap output = BitmapEffects.clearMatchingBorder(bitmap, Color.BLACK, true);
        CacheFiles.saveFramePng("cbody", output, session.getActivity(), "samples");
        CacheFiles.saveFramePng("cborder", bitmap, session.getActivity(), "samples");
        done.release();
        return null;
    }
}
