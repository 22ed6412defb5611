/*
 * Captures touch strokes as paths and layers them with optional shine, border and texture bitmaps
 * built from BrushEditAction settings. finishStroke draws each path into drawingBitmap, stores a
 * Stroke copy on undoStack and marks the layers dirty. onDraw rebuilds dirty layers lazily, then
 * paints shine, border, stored strokes, the path in progress and texture, bottom to top. The shine
 * and border builders widen and recolor every stored paint and then restore it, so each widening
 * loop must stay paired with its restore.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Stack;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;

/**
 * Custom view on which brush paths are drawn, together with their shine, stroke border and texture.
 * {@link BrushEditAction} settings are used for brush styling
 */

public class BrushDrawingView extends View {

    /**
     * Set by markShineDirty and markStrokeDirty and cleared by renderShine, so shineBitmap is
     * rebuilt once per change rather than on every frame.
     */
    private boolean shineDirty = false;
    private boolean strokeDirty = false;
    private boolean drawingEnabled;
    /**
     * Created in onSizeChanged along with drawingBitmap; finishStroke draws into it, so strokes
     * can be committed only after the view has a size.
     */
    private Canvas drawingCanvas;
    private Path currentPath;
    private float brushSize = 25;
    private float brushSoftness = 50F;
    private int brushAlpha = 255;
    private Paint brushPaint;
    private Stack<Stroke> undoStack;
    private Stack<Stroke> redoStack;
    /**
     * Offscreen bitmap of all committed strokes at view size; the shine and border builders XOR it
     * out, and renderTexture uses it as the texture's shape.
     */
    Bitmap drawingBitmap;
    private Bitmap shineBitmap;
    private Bitmap textureBitmap;
    private Bitmap strokeBitmap;
    /**
     * Null means no shine, border or texture; setBrushSettings sets it to null whenever drawing is
     * switched off.
     */
    BrushEditAction brushSettings;
    private float lastX;
    private float lastY;
    private BrushViewChangeListener viewChangeListener;


    public BrushDrawingView(Context context) {
        this(context, null);
    }

    public BrushDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        undoStack = new Stack<>();
        redoStack = new Stack<>();
        init();
    }

    /**
     * Adds a quadratic segment only when the finger moved at least 4 px on either axis, with the
     * previous point as control and the midpoint as end, which smooths the curve. Example: last
     * (10, 10) and new (16, 11) give dx 6, a segment ending at (13, 10.5) and a new last point
     * (16, 11). Smaller moves change nothing, so they add up until one passes.
     */
    private void addPointToPath(float x, float y) {
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 4 || dy >= 4) {
            currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    /**
     * A new stroke discards the redo history; it is the listener's clearAll that is called, not
     * this view's, so stored strokes stay.
     */
    private void startStroke(float x, float y) {
        redoStack.clear();
        currentPath.reset();
        currentPath.moveTo(x, y);
        lastX = x;
        lastY = y;

        if (viewChangeListener != null) {
            viewChangeListener.clearAll();
        }
    }

    /**
     * Widens each committed stroke by stroke size plus shine size in the shine color, XORs out the
     * drawn strokes, then blurs with radius 25. Without brushSettings the layer is left empty.
     */
    private void renderShine() {
        if (shineDirty) {
            shineDirty = !shineDirty;
            if (brushSettings != null && brushSettings.getShineSize() > 0) {

                Bitmap shineMask = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(shineMask);
                // Example: stroke size 4 and shine size 10 add 14 px to every stored width, so the
                // halo reaches past the border layer.
                int shineWidth = brushSettings.getStrokeSize() + brushSettings.getShineSize();
                for (Stroke fillStroke : undoStack) {
                    fillStroke.getPaint().setStrokeWidth(fillStroke.getPaint().getStrokeWidth() + shineWidth);  // increase stroke according to the shine offset
                    fillStroke.getPaint().setColor(brushSettings.getShineColor());    // paint with the shine color
                    canvas.drawPath(fillStroke.getPath(), fillStroke.getPaint());
                }

                canvas.drawPath(currentPath, brushPaint);  // draw current stroke if any

                // cut the drawn strokes out of the mask
                // so that pixels where we draw aren't showing shine
                Paint maskPaint = new Paint();
                // XOR clears pixels where both the mask and a committed stroke are opaque, leaving
                // only the widened area outside the strokes.
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                canvas.drawBitmap(drawingBitmap, 0, 0, maskPaint);

                // blur the mask to get the shine
                shineBitmap = BitmapEffects.blurBitmap(shineMask, 25, brushSettings.getActivity());

                // Takes back the same shineWidth and restores the brush color so stored strokes
                // draw at their own width in onDraw.
                for (Stroke fillStroke : undoStack) {
                    fillStroke.getPaint().setStrokeWidth(fillStroke.getPaint().getStrokeWidth() - shineWidth);
                    fillStroke.getPaint().setColor(brushSettings.getColor());
                    canvas.drawPath(fillStroke.getPath(), fillStroke.getPaint());
                }
            } else {
                shineBitmap = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
        }
    }

    /**
     * Reapplies style, brushSize and alpha to brushPaint and starts a fresh Path, dropping any
     * stroke in progress; the color is left as it was.
     */
    private void configurePaint() {
        drawingEnabled = true;
        currentPath = new Path();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAlpha(brushAlpha);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
    }

    /**
     * Sets the default black round-capped brush and hides the view until setBrushSettings shows
     * it.
     */
    private void init() {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        brushPaint = new Paint();
        currentPath = new Path();
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        brushPaint.setColor(Color.BLACK);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeWidth(brushSize);
        brushPaint.setAlpha(brushAlpha);
        brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        setVisibility(View.GONE);
    }

    private void finishStroke() {

        // Ends the path at the last accepted point, which quadTo only reached as a control point.
        currentPath.lineTo(lastX, lastY);
        // commit the path to our offscreen
        drawingCanvas.drawPath(currentPath, brushPaint);
        // keep the stroke so it can be redrawn
        undoStack.push(new Stroke(currentPath, brushPaint));

        markShineDirty();
        markTextureDirty();
        markStrokeDirty();
        currentPath = new Path();

        if (viewChangeListener != null) {
            viewChangeListener.applyBrushSettings();
            viewChangeListener.onStrokeFinishedFor(this);
        }

    }

    /**
     * Copies drawingBitmap and tiles the first frame of brushSettings.getFrames(null) over it with
     * SRC_IN, so texture shows only where committed strokes are opaque. Example: a 100x100 view
     * and a 40x40 frame get tiles at 0, 40 and 80 on each axis, nine in all. Without settings or
     * frames the layer stays null.
     */
    private void renderTexture() {
        if (textureDirty) {
            textureDirty = !textureDirty;
            textureBitmap = null;
            List<Bitmap> textureBitmaps = brushSettings != null ? brushSettings.getFrames(null) : null;

            if (brushSettings != null) {
                if (textureBitmaps != null && textureBitmaps.size() > 0) {
                    textureBitmap = drawingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    Canvas textureCanvas = new Canvas(textureBitmap);
                    Paint texturePaint = new Paint();
                    texturePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    Bitmap textureBitmap = textureBitmaps.get(0);
                    int textureWidth = textureBitmap.getWidth();
                    int textureHeight = textureBitmap.getHeight();
                    int totalWidth = this.textureBitmap.getWidth();
                    int totalHeight = this.textureBitmap.getHeight();
                    for (int x = 0; x < totalWidth; x += textureWidth) {
                        for (int y = 0; y < totalHeight; y += textureHeight) {
                            textureCanvas.drawBitmap(textureBitmap, x, y, texturePaint);
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses red when there are no settings and drops the cached texture so it is rebuilt, then
     * re-enables drawing with the current settings.
     */
    void applyBrushSettings() {
        int newColor = Color.RED;

        if (brushSettings != null) {
            newColor = brushSettings.getColor();
        }

        brushPaint.setColor(newColor);
        if (textureBitmap != null) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
        setBrushSettings(true, brushSettings);
    }

    /**
     * drawingEnabled follows visible even when settings are null. Only a visible call with
     * settings shows the view and resets paint and path; any other call clears the settings and
     * leaves visibility unchanged.
     */
    void setBrushSettings(boolean visible, BrushEditAction brushSettings) {
        drawingEnabled = visible;
        if (visible && brushSettings != null) {
            setVisibility(View.VISIBLE);
            configurePaint();
            this.brushSettings = brushSettings;
        } else {
            this.brushSettings = null;
        }
    }

    /**
     * Takes effect through configurePaint, which also discards the path in progress; stored
     * strokes keep the width they were made with.
     */
    void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
        setBrushSettings(true, brushSettings);
    }

    void setBrushViewChangeListener(BrushViewChangeListener brushViewChangeListener) {
        this.viewChangeListener = brushViewChangeListener;
    }

    /**
     * Empties both stacks, wipes the offscreen bitmap, recycles the three layers and the settings'
     * frames, then redraws. Layers are nulled after recycling, and shine and border stay empty
     * until something marks them dirty again.
     */
    void clearAll() {
        undoStack.clear();
        redoStack.clear();
        if (drawingCanvas != null) {
            drawingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        if (textureBitmap != null && !textureBitmap.isRecycled()) {
            textureBitmap.recycle();
            textureBitmap = null;
        }
        if (shineBitmap != null && !shineBitmap.isRecycled()) {
            shineBitmap.recycle();
            shineBitmap = null;
        }
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            strokeBitmap.recycle();
            strokeBitmap = null;
        }
        if (brushSettings != null) {
            brushSettings.clearFrames(null);
        }
        invalidate();
    }


    public void markShineDirty() {
        shineDirty = true;
        invalidate();
    }

    /**
     * Also marks the shine, whose widening adds the stroke size.
     */
    public void markStrokeDirty() {
        strokeDirty = true;
        shineDirty = true;
        invalidate();
    }

    private boolean textureDirty = false;

    public void markTextureDirty() {
        textureDirty = true;
        invalidate();
    }

    /**
     * Stored strokes widened by the stroke size are drawn in the stroke color, then the committed
     * strokes are XOR-cut out, leaving a ring. Example: a 25 px stroke with stroke size 6 is drawn
     * 31 px wide, leaving 3 px of border on each side. With a border texture frame the ring is
     * tiled with that frame using SRC_IN.
     */
    public void renderStroke() {
        if (strokeDirty) {
            strokeDirty = !strokeDirty;
            if (brushSettings != null && brushSettings.getStrokeSize() > 0) {

                boolean drawTexture = false;
                List<Bitmap> textureBitmap = brushSettings.getFrames(EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE);
                drawTexture = textureBitmap != null && textureBitmap.size() > 0;
                // the stroke mask is filled with a placeholder color when a texture is selected, otherwise with the stroke color
                strokeBitmap = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(strokeBitmap);
                int strokeWidth = brushSettings.getStrokeSize();
                for (Stroke fillStroke : undoStack) {
                    // increase stroke according to the border size
                    fillStroke.getPaint().setStrokeWidth(fillStroke.getPaint().getStrokeWidth() + strokeWidth);
                    fillStroke.getPaint().setColor(drawTexture ? Color.YELLOW : brushSettings.getStrokeColor());
                    canvas.drawPath(fillStroke.getPath(), fillStroke.getPaint());
                }

                // draw current stroke if any
                canvas.drawPath(currentPath, brushPaint);

                // cut the drawn strokes out of the mask
                // so that only the border remains
                Paint maskPaint = new Paint();
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                canvas.drawBitmap(drawingBitmap, 0, 0, maskPaint);

                // Restores width and brush color on every stored paint before onDraw uses them.
                for (Stroke fillStroke : undoStack) {
                    fillStroke.getPaint().setStrokeWidth(fillStroke.getPaint().getStrokeWidth() - strokeWidth);
                    fillStroke.getPaint().setColor(brushSettings.getColor());
                }

                if (drawTexture) {


                    Bitmap patternImage = textureBitmap.get(0);
                    int patternWidth = patternImage.getWidth();
                    int patternHeight = patternImage.getHeight();
                    int totalWidth = strokeBitmap.getWidth();
                    int totalHeight = strokeBitmap.getHeight();
                    Paint texturePaint = new Paint();
                    texturePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                    for (int x = 0; x < totalWidth; x += patternWidth) {
                        for (int y = 0; y < totalHeight; y += patternHeight) {
                            canvas.drawBitmap(patternImage, x, y, texturePaint);
                        }
                    }
                }


            } else {
                // No settings or stroke size 0 give a transparent layer of view size.
                strokeBitmap = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
        }
    }

    /**
     * Copies everything onDraw rendered, all layers included, out of the drawing cache, or returns
     * null when no stroke was committed; the copy outlives turning the cache back off.
     */
    public Bitmap getBodyBitmap() {
        Bitmap eraserBitmap = null;
        if (undoStack.size() > 0) {
            setDrawingCacheEnabled(true);
            if (undoStack.size() > 0)
                eraserBitmap = getDrawingCache().copy(Bitmap.Config.ARGB_8888, true);
            setDrawingCacheEnabled(false);
        }
        return eraserBitmap;
    }

    /**
     * Null before the first draw and after clearAll.
     */
    public Bitmap getShineBitmap() {
        return shineBitmap;
    }

    public Bitmap getStroke() {
        return strokeBitmap;
    }

    /**
     * With no cached texture, draws the stored strokes in the brush color plus the path in
     * progress into a new layer and caches it; otherwise returns the cache, which may be the tiled
     * layer from renderTexture.
     */
    public Bitmap getTexture() {
        if (textureBitmap == null) {
            textureBitmap = Bitmap.createBitmap(drawingBitmap.getWidth(), drawingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(textureBitmap);

            for (Stroke fillStroke : undoStack) {
                fillStroke.getPaint().setStrokeWidth(fillStroke.getPaint().getStrokeWidth());
                fillStroke.getPaint().setColor(brushSettings.getColor());
                canvas.drawPath(fillStroke.getPath(), fillStroke.getPaint());
            }

            canvas.drawPath(currentPath, brushPaint);  // draw current stroke if any

        }
        return textureBitmap;
    }


    /**
     * Each builder runs just before its layer is drawn, so a layer marked dirty is rebuilt in the
     * same frame. Stored strokes are recolored with the settings color, so brushSettings must be
     * set whenever undoStack has strokes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        renderShine();
        if (shineBitmap != null && !shineBitmap.isRecycled()) {
            // now draw shine effect onto view if any
            canvas.drawBitmap(shineBitmap, 0, 0, null);
        }

        renderStroke();
        if (strokeBitmap != null && !strokeBitmap.isRecycled()) {
            // now draw stroke border onto view if any
            canvas.drawBitmap(strokeBitmap, 0, 0, null);
        }
        for (Stroke stroke : undoStack) {
            stroke.getPaint().setStrokeWidth(stroke.getPaint().getStrokeWidth());
            stroke.getPaint().setColor(brushSettings.getColor());
            canvas.drawPath(stroke.getPath(), stroke.getPaint());
        }

        canvas.drawPath(currentPath, brushPaint);
        renderTexture();

        if (textureBitmap != null && !textureBitmap.isRecycled()) {
            canvas.drawBitmap(textureBitmap, 0, 0, null);
        }
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Replaces the offscreen bitmap with a blank one at the new size; strokes still on
        // undoStack are not redrawn into it.
        drawingBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawingCanvas = new Canvas(drawingBitmap);
    }

    /**
     * While enabled, consumes the whole gesture and redraws after each event; other actions, such
     * as cancel, only redraw. When disabled, returns false so the touch can reach views below.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (drawingEnabled) {
            float x = event.getX();
            float y = event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startStroke(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    addPointToPath(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    finishStroke();
                    break;
            }
            invalidate();
            return true;
        }
        return false;
    }

    /**
     * Holds its own copies of path and paint, so later changes to brushPaint or currentPath leave
     * stored strokes alone; the layer builders do change these copies in place.
     */
    private class Stroke {

        private Paint paint;
        private Path path;

        Stroke(Path path, Paint paint) {
            this.paint = new Paint(paint);
            this.path = new Path(path);
        }

        Paint getPaint() {
            return paint;
        }

        Path getPath() {
            return path;
        }
    }
}
