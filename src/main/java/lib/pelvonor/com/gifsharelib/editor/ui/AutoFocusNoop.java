/*
 * Camera autofocus callback whose onAutoFocus does nothing, whether focusing succeeded or not.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.hardware.Camera;

class AutoFocusNoop implements Camera.AutoFocusCallback {

    final OverlayView owner;

    AutoFocusNoop (OverlayView owner) {
        this.owner = owner;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
