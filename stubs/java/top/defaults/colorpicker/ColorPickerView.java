/*
 * The library's view is a hue and saturation wheel with separate brightness and alpha sliders;
 * this one draws a single grid of hue across and brightness down, always at full saturation, so no
 * picked colour is ever desaturated.
 */
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the colour picker library's ColorPickerView (the library can't be had here): a
 * plain palette with the hue across and, when brightness is enabled, the brightness going down.
 * A touch picks the colour under the finger and reports it to the subscribed observer. The
 * palette holds opaque colours only.
 */
public class ColorPickerView extends View {
    private static final int COLUMNS = 36;
    private static final int ROWS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = new float[3];
    private int color = Color.WHITE;
    private boolean brightnessEnabled = true;
    private boolean indicatorShown = true;
    private i.b_2 observer;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setInitialColor(int color) {
        this.color = color | 0xFF000000;
        invalidate();
    }

    void setEnabledBrightness(boolean enabled) {
        brightnessEnabled = enabled;
        invalidate();
    }

    void setShowIndicator(boolean shown) {
        indicatorShown = shown;
        invalidate();
    }

    void subscribe(i.b_2 observer) {
        this.observer = observer;
    }

    int getColor() {
        return color;
    }

    private int rows() {
        return brightnessEnabled ? ROWS : 1;
    }

    /**
     * Full saturation; the top row is the brightest.
     */
    private int cellColor(int column, int row) {
        hsv[0] = 360f * column / COLUMNS;
        hsv[1] = 1f;
        hsv[2] = 1f - (float) row / ROWS;
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellWidth = (float) getWidth() / COLUMNS;
        float cellHeight = (float) getHeight() / rows();
        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < rows(); row++) {
            for (int column = 0; column < COLUMNS; column++) {
                paint.setColor(cellColor(column, row));
                canvas.drawRect(column * cellWidth, row * cellHeight, (column + 1) * cellWidth, (row + 1) * cellHeight, paint);
            }
        }
        if (indicatorShown) {
            Color.colorToHSV(color, hsv);
            float x = hsv[0] / 360f * getWidth();
            float y = brightnessEnabled ? (1f - hsv[2]) * getHeight() : getHeight() / 2f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(2f, cellWidth / 4f));
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, Math.max(cellWidth, cellHeight) / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        // A touch snaps to one of 36 columns and at most 8 rows, so hue moves in 10-degree steps;
        // the library's wheel picks colours continuously.
        int column = Math.min(COLUMNS - 1, Math.max(0, (int) (event.getX() * COLUMNS / getWidth())));
        int row = Math.min(rows() - 1, Math.max(0, (int) (event.getY() * rows() / getHeight())));
        color = cellColor(column, row);
        invalidate();
        if (observer != null) {
            observer.a(color, true);
        }
        return true;
    }
}
