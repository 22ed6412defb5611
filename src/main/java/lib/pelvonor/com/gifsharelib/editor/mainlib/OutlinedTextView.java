/*
 * Draws its text twice per frame, first as an outline in strokeColor at strokeWidth, then filled
 * in its own colors at size 40.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;

public class OutlinedTextView extends AppCompatTextView {

    public int strokeWidth = 3;

    public int strokeColor = Color.RED;

    public OutlinedTextView(Context context) {
        super(context);
    }

    @Override
    public Bitmap getDrawingCache() {
        return super.getDrawingCache();
    }

    /**
     * The color list is saved first because setTextColor replaces it for the outline pass and it
     * must be put back for the fill; a strokeWidth of 0 or less skips the outline.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        ColorStateList textColor = getTextColors();

        TextPaint tp = getPaint();

        if (this.strokeWidth > 0)
        {
            tp.setStyle(Paint.Style.STROKE);
            tp.setStrokeJoin(Paint.Join.ROUND);
            tp.setStrokeMiter(10f);

            setTextColor(this.strokeColor);
            tp.setStrokeWidth(this.strokeWidth);

            super.onDraw(canvas);
        }

        tp.setStyle(Paint.Style.FILL);
        setTextColor(textColor);
        setTextSize(40);
        super.onDraw(canvas);
    }
}
