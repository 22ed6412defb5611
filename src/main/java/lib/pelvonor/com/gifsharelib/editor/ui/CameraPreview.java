/*
 * Shows a live camera preview on a SurfaceView, with pinch to zoom, tap to autofocus and a cached
 * PNG overlay drawn on top. The camera is opened in the constructor, released and reopened with
 * the surface in surfaceDestroyed and surfaceCreated, and swapped by switchCamera. Every path that
 * starts frames goes through startPreview, which needs previewSize already chosen by onMeasure or
 * switchCamera; without it, startPreview only logs an error. previewRunning and frontCamera are
 * shared state: the first keeps surfaceCreated from starting twice, and the second picks the
 * camera on reopen and decides whether flash is set. setGifFile passes a GIF to OverlayLoader on
 * the UI thread.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.util.List;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.capture.Capturable;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

public class CameraPreview extends SurfaceView implements
        SurfaceHolder.Callback,
        Capturable
{
    /**
     * Its callbacks are this view; startPreview returns early while it has no surface.
     */
    public SurfaceHolder holder;
    /**
     * Null when no camera facing the requested way opened, and after surfaceDestroyed.
     */
    private Camera camera;
    /**
     * Finger spacing in pixels at the last pinch event; zoom compares the new spacing with it to
     * decide the direction.
     */
    float lastDistance = 0;
    boolean borderless = false;
    boolean frontCamera = false;
    /**
     * Chosen from supportedSizes in onMeasure and switchCamera, and applied in startPreview.
     */
    private Camera.Size previewSize;
    List<Camera.Size> supportedSizes;
    /**
     * Cleared whenever the preview is stopped; surfaceCreated returns at once while it is true.
     */
    boolean previewRunning = false;
    BaseAction host;


    public CameraPreview(BaseAction host) {
        super(host.getActivity(), null);
        this.host = host;
        holder = getHolder();
        // Starts on the front camera; supportedSizes comes from this camera, and stays null when
        // there is none (switchCamera takes the other camera's).
        camera = openCamera(true);
        if (camera != null)
            supportedSizes = camera.getParameters().getSupportedPreviewSizes();
        holder.addCallback(this);
    }

    /**
     * Stops and releases the current camera, opens the requested one, picks a preview size for the
     * view's current measured size and restarts the preview.
     */
    public void switchCamera(final boolean front) {
        if (camera != null) {
            // Release errors are ignored so that the switch still goes ahead.
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewRunning = false;
                camera.lock();
                camera.release();
            } catch (Exception e) {
            }
        }

        // The preview size is picked again from the new camera's own sizes.
        camera = openCamera(front);
        // If no camera opens, the old size list and previewSize are kept, and startPreview then
        // fails inside its own try and logs the error.
        if (camera != null) {
            supportedSizes = camera.getParameters().getSupportedPreviewSizes();
            previewSize = findBestSize(supportedSizes, getMeasuredWidth(), getMeasuredHeight());
        }
        startPreview();
    }

    /**
     * Straight-line distance between the first two pointers; for example, points (0,0) and (3,4)
     * give 5. Callers only use it when at least two pointers are down.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    // Picks a size close to the view's aspect ratio, else the one nearest in height.
    private Camera.Size findBestSize(List<Camera.Size> sizeList, int width, int height) {
        // View height over width is set against each size's width over height, so sizes are read
        // as landscape against a portrait view; for example, a 1080x1920 view gives 1.78.
        double ASPECT_RATIO = (double) height / width;

        Camera.Size bestSize = null;

        // A null list returns null, which leaves previewSize null.
        if (sizeList == null)
            return bestSize;

        double minDiffRatio = Double.MAX_VALUE;
        double minDiffHeight = Double.MAX_VALUE;

        for (Camera.Size size : sizeList) {
            double ratio = (double) size.width / size.height;

            // For that 1.78 view, 1280x720 (1.78) passes the 0.1 limit and 640x480 (1.33) does
            // not.
            if (Math.abs(ratio - ASPECT_RATIO) > 0.1)
                continue;
            // Among the ratio matches, the size whose height is nearest the view height wins, and
            // ties keep the earlier size.
            if (Math.abs(size.height - height) < minDiffHeight) {
                bestSize = size;
                minDiffHeight = Math.abs(size.height - height);
            }

        }

        // No size passed the ratio test, so this pass ignores the ratio and takes the nearest
        // height alone.
        if (bestSize == null) {
            minDiffHeight = Double.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                if (Math.abs(size.height - height) < minDiffHeight) {
                    bestSize = size;
                    minDiffHeight = Math.abs(size.height - height);
                }
            }
        }

        return bestSize;
    }

    /**
     * Returns the first camera facing the requested way, or null if none opens; front-camera open
     * errors are caught, back-camera ones propagate.
     */
    private Camera openCamera(boolean front) {
        releaseCamera();

        // Recorded even when no camera opens, so isFrontCamera and a later reopen in
        // surfaceCreated follow the request.
        frontCamera = front;

        Camera cam = null;

        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();

        // The loop stops at the first camera that opens, so no other one is left open.
        for (int i = 0; i < cameraCount && cam == null; i++) {
            Camera.getCameraInfo(i, info);

            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    && front) {
                try {
                    cam = Camera.open(i);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    && !front) {
                cam = Camera.open(i);
            }
        }

        return cam;

    }

    /**
     * Steps zoom by one per move event: up if the fingers moved apart, down if they moved closer,
     * kept within 0 to maxZoom. For example, zoom 5 of 10 with spacing 200 after 180 becomes 6.
     */
    private void zoom(MotionEvent event, Camera.Parameters params) {
        int maxZoom = params.getMaxZoom();
        int zoom = params.getZoom();
        float newDist = spacing(event);
        if (newDist > lastDistance) {
            if (zoom < maxZoom)
                zoom++;
        } else if (newDist < lastDistance) {
            if (zoom > 0)
                zoom--;
        }
        // Updated on every call, so the next move is compared with this one and not with the pinch
        // start.
        lastDistance = newDist;
        params.setZoom(zoom);
        camera.setParameters(params);
    }

    /**
     * Stops any running preview, applies previewSize, a chosen picture size, flash and a 90 degree
     * display turn, then starts sending frames to holder.
     */
    private void startPreview() {

        // With no surface there is nothing to show frames on; surfaceCreated and surfaceChanged
        // call this again later.
        if (holder.getSurface() == null) {
            return;
        }

        try {
            // The preview is stopped before its parameters change; errors such as there being
            // nothing to stop are ignored.
            camera.stopPreview();
            previewRunning = false;
        } catch (Exception e) {

        }
        try {
            // SurfaceView skips onDraw by default, and this turns it on so the overlay is painted.
            setWillNotDraw(false);
            Camera.Parameters params = camera.getParameters();

            params.setPreviewSize(previewSize.width, previewSize.height);

            List<Camera.Size> supportedPictureSizes = params
                    .getSupportedPictureSizes();

            int width = 0;
            int height = 0;

            Camera.Size bestRatioSize = null;
            Camera.Size bestSize = null;

            // Prefer a roughly 4:3 picture about 1000-1300 px wide, else the widest one.
            for (Camera.Size size : supportedPictureSizes) {

                Double ratio = Double.valueOf(size.width) / Double.valueOf(size.height);

                // A later 4:3 match replaces an earlier one, so the last match in the list wins;
                // for example, 1280x960 (1.33) qualifies and 1920x1080 does not. Matches never
                // compete for the widest slot.
                if (ratio > 1.3 && ratio < 1.4 && size.width > 1000
                        && size.width < 1300) {
                    bestRatioSize = size;
                } else if (bestSize == null || bestSize.width < size.width) {
                    bestSize = size;
                }
            }


            if (bestRatioSize != null) {
                width = bestRatioSize.width;
                height = bestRatioSize.height;
            } else {
                // With no 4:3 match the widest size is used; an empty list leaves bestSize null,
                // and the catch below logs the error.
                width = bestSize.width;
                height = bestSize.height;
            }

            params.setPictureSize(width, height);
            // Flash is set on for the back camera only, and only where it has that mode.
            List<String> flashModes = params.getSupportedFlashModes();
            if (!isFrontCamera() && flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
            }
            camera.setParameters(params);

            // The preview is turned a fixed 90 degrees, whatever the camera or the device
            // orientation.
            camera.setDisplayOrientation(90);

            camera.setPreviewDisplay(holder);
            camera.startPreview();
            previewRunning = true;

        } catch (Exception e) {
            // Any failure, such as a null camera or previewSize, ends here and leaves the preview
            // stopped.
            Log.d(
                    "CameraPreview",
                    "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Starts autofocus only when the camera lists auto focus mode; the result goes to an
     * AutoFocusListener tied to this view.
     */
    public void focus(MotionEvent motionEvent, Camera.Parameters params) {

        int id = motionEvent.getPointerId(0);
        int index = motionEvent.findPointerIndex(id);

        float x = motionEvent.getX(index);
        float y = motionEvent.getY(index);

        List<String> focusModes = params.getSupportedFocusModes();

        if (focusModes != null
                && focusModes
                .contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            camera.autoFocus(new AutoFocusListener(this));
        }
    }

    /**
     * Glide must be started on the UI thread, so the work is posted there. The view's context must
     * be an EditImageActivity, or the cast throws.
     */
    @Override
    public void setGifFile(File file) {
        ((EditImageActivity) getContext()).runOnUiThread(new OverlayLoader(this, file));
    }

    @Override
    public boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public boolean isBorderless() {
        return borderless;
    }

    /**
     * Stops and releases the camera, printing and ignoring any error. Unlike surfaceDestroyed, it
     * does not set the camera field to null.
     */
    public void releaseCamera() {
        try {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewRunning = false;
            camera.lock();
            camera.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public Camera getCamera() {
        return camera;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The PNG keyed by the layer id is reloaded on every draw and drawn unscaled at the top-left.
        Bitmap bm = CacheFiles.loadPngBitmap(getContext(),
                "shape1" + host.getLayerId(),
                "photof");

        if (bm != null && !bm.isRecycled()) {
            canvas.drawBitmap(bm, 0, 0, null);
        }

    }

    /**
     * Takes the size the parent allows, then picks previewSize for that size once the camera's
     * sizes are known.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = resolveSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);

        if (supportedSizes != null) {
            previewSize = findBestSize(supportedSizes, width, height);
        }
    }

    /**
     * With two or more pointers, a second finger down records the starting spacing and each move
     * steps the zoom. With a single pointer, lifting it starts autofocus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            Camera.Parameters params = camera.getParameters();
            int action = motionEvent.getActionMasked();

            if (motionEvent.getPointerCount() > 1) {

                if (action == MotionEvent.ACTION_POINTER_DOWN) {
                    lastDistance = spacing(motionEvent);
                } else if (action == MotionEvent.ACTION_MOVE
                        && params.isZoomSupported()) {
                    camera.cancelAutoFocus();
                    zoom(motionEvent, params);
                }

            } else {
                if (action == MotionEvent.ACTION_UP) {
                    focus(motionEvent, params);

                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Returning true keeps the gesture coming to this view, even when the catch has run.
        return true;
    }

    @Override
    public void setBorderless(boolean borderless) {
        this.borderless = borderless;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width,
                               int height) {
        // Restarts the preview on each format or size change, using the previewSize from the last
        // measure.
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Synchronized on the view, the same lock surfaceDestroyed takes, so opening and releasing
        // never run at the same time.
        synchronized (this) {
            if (previewRunning) {
                return;
            }
            setWillNotDraw(false);
            previewRunning = true;
            // The camera released with the last surface is opened again.
            if (camera == null)
                camera = openCamera(frontCamera);
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        synchronized (this) {
            try {
                // The camera is released with the surface; surfaceCreated opens it again.
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    previewRunning = false;
                    camera.lock();
                    camera.release();
                    camera = null;
                }
            } catch (Exception e) {
                Log.e("Camera", e.getMessage());
            }
        }
    }

}
