/*
 * Receives the JPEG bytes of a still from the camera and decodes them with the shared cache
 * options into the action's overlay bitmap. It then sets the capture type and starts BitmapTask.
 */
package lib.pelvonor.com.gifsharelib.editor.handler;

import android.graphics.BitmapFactory;
import android.hardware.Camera;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.tasks.BitmapTask;

class PictureTakenCallback implements Camera.PictureCallback {

    final CameraAction action;

    PictureTakenCallback(CameraAction action) {
        this.action = action;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        action.setOverlayBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, CacheFiles.decodeOptions));
        // Must come before execute, because the task hooks branch on the tool type.
        action.setToolType(EditorAction.CAMERA_PIC_CAPTURE_TOGGLE);
        BitmapTask.execute(action);
    }

}
