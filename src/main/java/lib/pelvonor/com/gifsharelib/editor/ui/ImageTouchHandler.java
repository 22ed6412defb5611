/*
 * Lets the user drag, pinch-scale and twist the image in the host's userselected ImageView, and
 * serves as Capturable for it. Each touch updates a Matrix in one of three modes, 0 idle, 1
 * one-finger drag, 2 two-finger pinch with rotation, and each move rebuilds the transform from
 * savedMatrix, the baseline stored when the gesture began, rather than adding to the last result.
 * After every event the matrix is applied and the view is drawn into a new bitmap. setGifFile
 * posts an OverlayImageTask to the UI thread.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.capture.Capturable;

public class ImageTouchHandler implements Capturable, View.OnTouchListener {
    private Bitmap overlay;

    ImageView imageView;
    BaseAction host;
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    private int mode = 0;

    private PointF startPoint = new PointF();
    private PointF midPoint = new PointF();
    private float oldDistance = 1f;

    private float startAngle = 0f;
    private float rotation = 0.0f;

    private float[] pointerCoords = null;
    boolean borderless = false;

    /**
     * The host's view must already exist, as the ImageView is found in it.
     */
    public ImageTouchHandler(BaseAction host, Bitmap bitmap) {
        this.host = host;
        this.imageView = (ImageView) host.getView().findViewById(ResourceIds.userselected);
        imageView.setImageBitmap(bitmap);
        imageView.setOnTouchListener(this);
    }

    /**
     * Degrees, -180 to 180, of the line from pointer 1 to pointer 0: pointer 0 at (0,100) and
     * pointer 1 at (0,0) give atan2(100,0), which is 90.
     */
    private float angleBetween(MotionEvent event) {
        double dx = event.getX(0) - event.getX(1);
        double dy = event.getY(0) - event.getY(1);
        double angleInDegrees = Math.toDegrees(Math.atan2(dy, dx));
        return (float) angleInDegrees;
    }

    private void setMidpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    private float distanceBetween(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public void setGifFile(File gif) {
        host.getActivity().runOnUiThread(new OverlayImageTask(this, gif));
    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public boolean isBorderless() {
        return borderless;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        imageView = (ImageView) v;

        int action = event.getAction();

        switch (action & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: //first finger down only

                this.savedMatrix.set(matrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_UP: //last finger lifted

            case MotionEvent.ACTION_POINTER_UP: //second finger lifted
                // ACTION_UP falls through here; lifting either finger ends the gesture, so a
                // remaining finger does not drag until a new ACTION_DOWN.
                mode = 0;
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN: //first and second finger down
                oldDistance = distanceBetween(event);
                // Fingers closer than 10 pixels leave the mode unchanged, but the coordinates and
                // startAngle below are recorded anyway.
                if (oldDistance > 10f) {
                    savedMatrix.set(matrix);
                    setMidpoint(midPoint, event);
                    mode = 2;
                }

                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                startAngle = angleBetween(event);

                break;

            case MotionEvent.ACTION_MOVE:
                if (mode == 1) { //movement of first finger
                    matrix.set(savedMatrix);

                    // Start (100,200), now (130,180): the baseline is translated by (30,-20).
                    float xDiff = event.getX() - startPoint.x;
                    float yDiff = event.getY() - startPoint.y;
                    matrix.postTranslate(xDiff, yDiff);

                } else if (mode == 2) { //pinch zooming
                    float newDistance = distanceBetween(event);

                    if (newDistance > 10f) {
                        matrix.set(savedMatrix);

                        // Spacing growing from 50 to 100 pixels doubles the scale around the
                        // starting midpoint.
                        float scaleDiff = newDistance / oldDistance;
                        matrix.postScale(scaleDiff, scaleDiff, midPoint.x, midPoint.y);

                    }

                    if ((pointerCoords != null && event.getPointerCount() == 2) || event.getPointerCount() == 3) {
                        this.rotation = angleBetween(event);

                        // r is the whole turn since the second finger landed, added after the
                        // scale.
                        float r = this.rotation - startAngle;

                        float[] values = new float[9];
                        matrix.getValues(values);
                        float tx = values[Matrix.MTRANS_X];
                        float ty = values[Matrix.MTRANS_Y];

                        float sx = values[Matrix.MSCALE_X];
                        // Pivot is the half-size times the x scale plus the translation: width
                        // 400, height 300, sx 2, tx 10, ty 20 give (410,320); the half-size uses
                        // integer division.
                        float xc = (imageView.getWidth() / 2) * sx;
                        float yc = (imageView.getHeight() / 2) * sx;

                        matrix.postRotate(r, tx + xc, ty + yc);
                    }

                }

                break;
        }

        imageView.setImageMatrix(matrix);
        // snapshot of the transformed image
        this.overlay = Bitmap.createBitmap(imageView.getWidth(), imageView.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(overlay);
        imageView.draw(canvas);
        // Consuming the event keeps the later events of the gesture coming to this listener.
        return true;
    }

    @Override
    public void setBorderless(boolean borderless) {
        this.borderless = borderless;
    }
}
