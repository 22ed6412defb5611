package stubs.shadows;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Stand-in for the camera device under Robolectric (registered in robolectric.properties): as
 * Robolectric's ShadowCamera, except that takePicture keeps the callbacks until the picture is
 * given with takenPicture (ShadowCamera answers at once with an empty picture).
 */
@Implements(Camera.class)
public class ShadowPictureCamera extends ShadowCamera {

    private Camera.ShutterCallback shutter;
    private Camera.PictureCallback jpeg;

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        this.shutter = shutter;
        // The raw callback is never called here; a device calls it after the shutter, with null
        // data when no raw buffer exists.
        this.jpeg = jpeg;
    }

    /**
     * The camera takes the picture asked for: the shutter, then the JPEG data to the callback.
     */
    public void takenPicture(Camera camera, byte[] jpegData) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(jpegData, camera);
        }
        shutter = null;
        jpeg = null;
    }
}
