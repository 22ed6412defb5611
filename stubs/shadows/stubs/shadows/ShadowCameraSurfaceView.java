/*
 * Only creation and size reach the callbacks: surfaceDestroyed is never called on detach, as a
 * device does, and surfaceChanged always gets RGBX_8888 whatever format the holder asked for.
 */
package stubs.shadows;

import android.graphics.PixelFormat;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the window system's surface of a SurfaceView under Robolectric (registered in
 * robolectric.properties). Robolectric's ShadowSurfaceView has a holder without a surface whose
 * callbacks are never called; here, as on a device, the holder has a surface, and once the view is
 * attached and laid out its callbacks hear surfaceCreated and surfaceChanged with its size.
 */
@Implements(SurfaceView.class)
public class ShadowCameraSurfaceView extends ShadowSurfaceView {

    @RealObject
    private SurfaceView realView;
    private final SurfaceHolder holder = new LiveSurfaceHolder();

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        realView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (realView.getWidth() == 0 || realView.getHeight() == 0) {
                    return;
                }
                realView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                for (SurfaceHolder.Callback callback : ((LiveSurfaceHolder) holder).getCallbacks()) {
                    callback.surfaceCreated(holder);
                    callback.surfaceChanged(holder, PixelFormat.RGBX_8888, realView.getWidth(), realView.getHeight());
                }
            }
        });
    }

    static class LiveSurfaceHolder extends FakeSurfaceHolder {
        private final Surface surface = new Surface();

        @Override
        public Surface getSurface() {
            return surface;
        }
    }
}
