/*
 * Autofocus callback that CameraPreview.focus passes to the camera; it keeps the preview that
 * asked for focus.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.hardware.Camera;

class AutoFocusListener implements Camera.AutoFocusCallback
{
    final CameraPreview view;

    AutoFocusListener(final CameraPreview view_)
    {
        view= view_;
    }


    @Override
    public void onAutoFocus(boolean success, Camera camera) {

    }
}
