/*
 * Turns the touch stream of one layer view into dragging, pinch scaling and twisting rotation,
 * while a GestureDetector fed the same events picks out taps and long presses for the
 * ItemCallback. Every change in finger count re-anchors the gesture: startGesture records the
 * points, span, angle, scale and rotation, and later moves are measured against that anchor. The
 * view's translation, scale and rotation are written directly.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.annotation.SuppressLint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch handling of a layer view in {@link PhotoEditor}: one finger moves it, two fingers scale
 * and rotate it, and a tap or a long press goes to its {@link ItemCallback}. Points are taken in
 * the parent's coordinates, so the view's own movement does not feed back into the gesture.
 */
class ItemTouchListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {

    /**
     * What a tap and a long press on the item do.
     */
    interface ItemCallback {

        void onItemClick();

        void onItemLongClick();
    }

    private final ItemCallback callback;
    private final GestureDetector gestureDetector;
    /**
     * Fingers counted at the last anchor; 0 forces the next move to re-anchor.
     */
    private int pointerCount = 0;
    /**
     * Last point of a one-finger drag in parent coordinates; each move adds only the step since
     * it.
     */
    private float lastX;
    private float lastY;
    /**
     * Distance and angle between the first two fingers, and the view's scale and rotation, at the
     * two-finger anchor.
     */
    private float startSpan;
    private float startAngle;
    private float startScale;
    private float startRotation;

    ItemTouchListener(View view, ItemCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(view.getContext(), this);
    }

    /**
     * Pointer index of the event mapped through the view's matrix into its parent's coordinates.
     */
    private static float[] toParent(View view, MotionEvent event, int index) {
        float[] point = new float[]{event.getX(index), event.getY(index)};
        // The matrix holds translation, scale and rotation about the pivot, but not left and top,
        // which are added next.
        view.getMatrix().mapPoints(point);
        point[0] += view.getLeft();
        point[1] += view.getTop();
        return point;
    }

    /**
     * Remembers where the gesture starts whenever the number of fingers changes, so a finger
     * lifted or added does not make the view jump.
     */
    private void startGesture(View view, MotionEvent event) {
        float[] first = toParent(view, event, 0);
        lastX = first[0];
        lastY = first[1];
        if (event.getPointerCount() > 1) {
            float[] second = toParent(view, event, 1);
            startSpan = (float) Math.hypot(second[0] - first[0], second[1] - first[1]);
            startAngle = (float) Math.toDegrees(Math.atan2(second[1] - first[1], second[0] - first[0]));
            // This class sets both axes to one value, so scaleX stands for both.
            startScale = view.getScaleX();
            startRotation = view.getRotation();
        }
        pointerCount = event.getPointerCount();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The detector sees every event, moves included, so taps and long presses are found
        // alongside the drag handling below.
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The touched layer is drawn above its siblings from now on.
                view.bringToFront();
                startGesture(view, event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() != pointerCount) {
                    startGesture(view, event);
                } else if (pointerCount == 1) {
                    float[] point = toParent(view, event, 0);
                    view.setTranslationX(view.getTranslationX() + point[0] - lastX);
                    view.setTranslationY(view.getTranslationY() + point[1] - lastY);
                    lastX = point[0];
                    lastY = point[1];
                } else {
                    float[] first = toParent(view, event, 0);
                    float[] second = toParent(view, event, 1);
                    float span = (float) Math.hypot(second[0] - first[0], second[1] - first[1]);
                    float angle = (float) Math.toDegrees(Math.atan2(second[1] - first[1], second[0] - first[0]));
                    // A span of 0 (both fingers on one point) keeps the scale it had.
                    if (startSpan > 0) {
                        // Scale follows the span ratio: anchored at span 100 and scale 1, a span
                        // of 150 gives 1.5.
                        view.setScaleX(startScale * span / startSpan);
                        view.setScaleY(startScale * span / startSpan);
                    }
                    // Rotation adds the turn of the line between the fingers: anchored at 0
                    // degrees with rotation 10, a line at 30 degrees gives 40.
                    view.setRotation(startRotation + angle - startAngle);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The next move starts a new gesture with the fingers that remain.
                pointerCount = 0;
                break;
        }
        // Always consumed, so the view keeps getting the rest of the stream after ACTION_DOWN.
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // onTouch ignores the detector's result, so this value changes nothing there.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        callback.onItemClick();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        callback.onItemLongClick();
    }
}
