/*
 * Runs a camera preview on a SurfaceView and, while the host's tool type is
 * VEDIO_CLIP_BACKEND_PROCESS, saves selected preview frames as numbered JPEG files. The camera is
 * opened in the constructor and whenever a surface is created without one, released when the
 * surface is destroyed, and restarted through startPreview on each surface change with the size
 * chosen in onMeasure. onPreviewFrame keeps a frame only when TimestampUpdater has moved timestamp
 * past frameTime, and it schedules the next update itself, so those posts pace the frames, not the
 * camera's rate.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.capture.Capturable;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.handler.VideoAction;

/**
 * SurfaceView with a live camera preview for a video clip. Once the action switches to
 * VEDIO_CLIP_BACKEND_PROCESS, preview frames are written as "0.jpg", "1.jpg", ... into the
 * action's cache folder, one every FRAME_INTERVAL ms, until a tap stops the clip or it holds
 * MAX_FRAMES frames. The frames keep the camera's orientation; CameraFrameComposer.cropVideoFrames
 * turns them.
 */
public class OverlayView extends SurfaceView implements
        SurfaceHolder.Callback,
        Camera.PreviewCallback,
        Capturable {

    /**
     * At one frame every 150 ms, 20 frames span close to three seconds.
     */
    static final int MAX_FRAMES = 20;
    static final long FRAME_INTERVAL = 150;

    public SurfaceHolder holder;
    private Camera camera;
    /**
     * Only stored and returned through Capturable; nothing here reads it.
     */
    boolean borderless = false;
    /**
     * Set by openCamera to the facing it asked for, even when no camera opened.
     */
    boolean frontCamera = false;
    private Camera.Size previewSize;
    List<Camera.Size> supportedSizes;
    /**
     * Set once startPreview succeeds and cleared when the preview stops; surfaceCreated skips its
     * work while it is set.
     */
    boolean previewRunning = false;
    VideoAction host;
    /**
     * Set by TimestampUpdater when the next frame is due; a preview frame is kept when this is newer
     * than the time of the last kept frame, so the first frame is taken at once.
     */
    long timestamp = System.currentTimeMillis();
    long frameTime = 0;
    /**
     * Also the file name of the next frame, so a failed write reuses its number.
     */
    int frameCount = 0;

    public OverlayView(VideoAction host) {
        super(host.getActivity(), null);
        this.host = host;
        holder = getHolder();
        // Starts on the front camera, as CameraPreview does; supportedSizes comes from this camera,
        // and stays null when there is none (switchCamera takes the other camera's).
        camera = openCamera(true);
        if (camera != null)
            supportedSizes = camera.getParameters().getSupportedPreviewSizes();
        holder.addCallback(this);
    }

    /**
     * True while the camera only runs its live preview, before a clip is started: VideoAction's
     * tap then starts the clip (VEDIO_CLIP_BACKEND_PROCESS), and its next tap, false here, stops it
     * and crops the frames kept so far.
     */
    public boolean isPreviewing() {
        return host.getToolType() != EditorAction.VEDIO_CLIP_BACKEND_PROCESS;
    }

    /**
     * Turns to the other camera; the preview size is picked again from its own sizes.
     */
    public void switchCamera() {
        // The old camera is released first, and its object is replaced by whatever openCamera
        // returns.
        releaseCamera();
        camera = openCamera(!frontCamera);
        if (camera != null) {
            supportedSizes = camera.getParameters().getSupportedPreviewSizes();
            // The size is chosen again from the last measured size, as onMeasure would.
            previewSize = findBestSize(supportedSizes, getMeasuredWidth(), getMeasuredHeight());
        }
        startPreview();
    }

    // Picks a size close to the view's aspect ratio, else the one nearest in height.
    private Camera.Size findBestSize(List<Camera.Size> sizeList, int width, int height) {
        // Ratios are compared across axes: height over width for the view, width over height for
        // the camera size, matching the 90 degree display orientation set in startPreview.
        double aspectRatio = (double) height / width;
        Camera.Size bestSize = null;
        // A null list gives null, which leaves previewSize null.
        if (sizeList == null)
            return bestSize;
        double minDiffHeight = Double.MAX_VALUE;
        for (Camera.Size size : sizeList) {
            double ratio = (double) size.width / size.height;
            // Example: a view 1080 by 1920 gives 1.78. A 1280 by 720 size, ratio 1.78, stays,
            // while 640 by 480, ratio 1.33, is skipped.
            if (Math.abs(ratio - aspectRatio) > 0.1)
                continue;
            if (Math.abs(size.height - height) < minDiffHeight) {
                bestSize = size;
                minDiffHeight = Math.abs(size.height - height);
            }
        }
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
     * Returns the first camera facing the requested way that opens, or null if none opens.
     */
    private Camera openCamera(boolean front) {
        frontCamera = front;
        Camera cam = null;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        // Stops at the first camera that opens. One that throws is printed, and the next camera
        // with the same facing is tried.
        for (int i = 0; i < cameraCount && cam == null; i++) {
            Camera.getCameraInfo(i, info);
            if ((info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) == front) {
                try {
                    cam = Camera.open(i);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
        return cam;
    }

    private void startPreview() {
        // No surface yet; surfaceChanged calls this again later.
        if (holder.getSurface() == null) {
            return;
        }
        try {
            // Stopped first so the new parameters apply to a halted preview; the error raised when
            // nothing runs yet is swallowed.
            camera.stopPreview();
            previewRunning = false;
        } catch (Exception e) {
        }
        try {
            Camera.Parameters params = camera.getParameters();
            // previewSize comes from onMeasure; if it is null the exception is logged and no
            // preview starts.
            params.setPreviewSize(previewSize.width, previewSize.height);
            camera.setParameters(params);
            // Rotates only the on-screen preview; the frames keep the camera's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // Each preview frame now reaches onPreviewFrame.
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewRunning = true;
        } catch (Exception e) {
            Log.d("OverlayView", "Error starting camera preview: " + e.getMessage());
        }
    }

    /**
     * Keeps the frame when the action records and a frame is due, then asks for the next one after
     * FRAME_INTERVAL. The status line counts the frames and stays after the last one.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Example: after a frame is kept at time t, frameTime is t, and every frame is dropped
        // until TimestampUpdater sets a later timestamp.
        if (host.getToolType() != EditorAction.VEDIO_CLIP_BACKEND_PROCESS || frameCount >= MAX_FRAMES || timestamp <= frameTime) {
            return;
        }
        // Marked before the write, so a frame that fails to save still waits for the next
        // timestamp.
        frameTime = timestamp;
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            Bitmap frame = nv21ToBitmap(data, size.width, size.height);
            File jpgFile = CacheFiles.getJpgFile(getContext(), String.valueOf(frameCount), host.getCachePath());
            FileOutputStream jpgOS = new FileOutputStream(jpgFile);
            frame.compress(Bitmap.CompressFormat.JPEG, 90, jpgOS);
            jpgOS.flush();
            jpgOS.close();
            frame.recycle();
            frameCount++;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs even after a failed write, so the pacing goes on.
        if (frameCount < MAX_FRAMES) {
            host.showStatus("Recording frame " + frameCount + " of " + MAX_FRAMES);
            postDelayed(new TimestampUpdater(this), FRAME_INTERVAL);
        } else {
            host.showStatus("Recorded " + frameCount + " frames. Tap to create.");
        }
    }

    /**
     * Decodes a preview frame in the default NV21 format: a full-size Y plane, then V and U
     * interleaved at half resolution.
     */
    private static Bitmap nv21ToBitmap(byte[] data, int width, int height) {
        int[] argb = new int[width * height];
        int frameSize = width * height;
        for (int j = 0; j < height; j++) {
            // The chroma row for image row j holds width bytes and serves two image rows. For
            // example, a 640 by 480 frame reads rows 2 and 3 at 307200 + 640.
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; i++) {
                int y = (0xff & data[j * width + i]) - 16;
                if (y < 0) y = 0;
                // Even columns read a V byte and then a U byte, and the odd column after reuses
                // them, so each pair of pixels shares one chroma sample.
                if ((i & 1) == 0) {
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                int y1192 = 1192 * y;
                int r = Math.max(0, Math.min(262143, y1192 + 1634 * v));
                int g = Math.max(0, Math.min(262143, y1192 - 833 * v - 400 * u));
                int b = Math.max(0, Math.min(262143, y1192 + 2066 * u));
                // Channels are clamped to 0 through 262143, which is 18 bits, and the shifts keep
                // the top 8 bits of each in its byte of the ARGB word, with full alpha.
                argb[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
        return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void setGifFile(File file) {
        // OverlayLoadTask runs on the activity's UI thread, whichever thread calls this.
        host.getActivity().runOnUiThread(new OverlayLoadTask(this, file));
    }

    @Override
    public boolean isFrontCamera() {
        return frontCamera;
    }

    @Override
    public boolean isBorderless() {
        return borderless;
    }

    @Override
    public void setBorderless(boolean borderless) {
        this.borderless = borderless;
    }

    /**
     * Any error, including a null camera, is printed and ignored.
     */
    public void releaseCamera() {
        try {
            // The callback is cleared before stopping, so no frame reaches onPreviewFrame after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            previewRunning = false;
            camera.release();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize gives the exact size under EXACTLY and the smaller of the minimum and the
        // bound under AT_MOST.
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (supportedSizes != null) {
            // The chosen size waits here until startPreview applies it.
            previewSize = findBestSize(supportedSizes, width, height);
        }
    }

    /**
     * A single-finger release starts autofocus when FOCUS_MODE_AUTO is supported.
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        try {
            if (motionEvent.getPointerCount() == 1 && motionEvent.getAction() == MotionEvent.ACTION_UP) {
                List<String> focusModes = camera.getParameters().getSupportedFocusModes();
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    camera.autoFocus(new AutoFocusNoop(this));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Consumed, so after ACTION_DOWN the view keeps receiving events and the ACTION_UP
        // arrives.
        return true;
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width, int height) {
        // Each surface change restarts the preview with the last chosen size.
        startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Locks on this view, as surfaceDestroyed does, so opening and releasing the camera do not
        // overlap.
        synchronized (this) {
            if (previewRunning) {
                return;
            }
            // Lets onDraw of this view run, which a SurfaceView skips by default.
            setWillNotDraw(false);
            // The camera released with the last surface is opened again.
            if (camera == null)
                camera = openCamera(frontCamera);
            startPreview();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        synchronized (this) {
            releaseCamera();
            camera = null;
        }
    }
}
