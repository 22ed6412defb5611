/*
 * Manages the layers of the edit screen on top of PhotoEditorView: text items built from an
 * invisible OutlinedTextView and its rendered body, border and glow images, and image items or
 * full-size action views. Each layer is added through addLayer, which puts the action's view in
 * the parent, records it in an insertion-ordered map and tells the listener; removeAction undoes
 * all three. Capture methods redraw a chosen layer with the same placement transforms the parent
 * uses, at editor size or mapped into the picture's own pixels. Brush calls go to the
 * BrushDrawingView, whose finished strokes are reported as BRUSH_DRAWING.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import lib.pelvonor.com.gifsharelib.DrawableIds;
import lib.pelvonor.com.gifsharelib.MipmapIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.frames.EffectRenderer;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;
import lib.pelvonor.com.gifsharelib.editor.handler.TextEditAction;

/**
 * The photo editor of the edit screen. It puts the actions' layer views over the image in
 * {@link PhotoEditorView} (text items and image items, both moved, scaled and turned by touch),
 * drives the brush view and draws layers into bitmaps. Layers that come and go are reported to the
 * {@link PhotoEditorListener}.
 */
public class PhotoEditor implements BrushViewChangeListener {

    /**
     * Ids of the buttons on an image item. prepareView hides them so they stay out of a capture.
     */
    private static final int[] IMAGE_CONTROLS = new int[]{ResourceIds.closeImageView, ResourceIds.addAsTop, ResourceIds.addAsScreen, ResourceIds.addAsOvrelay};

    /**
     * Room around the letters of a text item, so its border and glow are not cut off.
     */
    private static final int TEXT_PADDING = 20;

    /**
     * The editor view; its image and brush children are reached through getSource and
     * getBrushDrawingView.
     */
    public final PhotoEditorView parentView;
    public final ImageView photoView;
    public final BrushDrawingView brush;
    private final Context context;
    /**
     * The open layers in the order they were added, each with the kind it is reported as.
     */
    private final Map<BaseAction, EditorItemType> layers = new LinkedHashMap<>();
    /**
     * May stay null; every report checks it first.
     */
    private PhotoEditorListener layerListener;
    /**
     * The text item container currently highlighted, or null; removeAction clears it when that
     * item goes.
     */
    private View selectedItem;
    /**
     * The layer that captureBitmap draws. It is set by prepareView, which must be called first.
     */
    private View preparedView;

    private PhotoEditor(Builder builder) {
        context = builder.context;
        parentView = builder.parentView;
        // The source and brush views are taken once, so PhotoEditorView must already hold them
        // when build is called.
        photoView = parentView.getSource();
        brush = parentView.getBrushDrawingView();
    }

    public void setLayerListener(PhotoEditorListener layerListener) {
        this.layerListener = layerListener;
    }

    /**
     * From here on the brush view reports its strokes to this editor.
     */
    public void start() {
        brush.setBrushViewChangeListener(this);
    }

    /**
     * Removes every layer and wipes the brush strokes.
     */
    public void reset() {
        // Iterates over a copy because removeAction takes entries out of the map, which would
        // break iteration over the live key set. Each removal is also reported to the listener.
        for (BaseAction action : new ArrayList<>(layers.keySet())) {
            removeAction(action);
        }
        brush.clearAll();
    }

    /**
     * Adds a text item for the action: its outlined text, measured but kept invisible, the glow,
     * body and border images that EffectRenderer draws from it, bottom to top, and a close button.
     */
    public void addView(TextEditAction action) {
        FrameLayout container = new FrameLayout(context);
        container.setBackgroundResource(DrawableIds.rounded_border_text_view);
        // TextDashboardCallback reads the tag; "H" marks the item whose dashboard is shown.
        container.setTag("");
        OutlinedTextView textView = new OutlinedTextView(context);
        textView.setText(action.getText());
        // OutlinedTextView draws at 40 sp; measuring at the same size keeps the captures whole.
        textView.setTextSize(40);
        textView.setTypeface(EditorViews.loadTypeface(action.getFontId(), context));
        textView.setPadding(TEXT_PADDING, TEXT_PADDING, TEXT_PADDING, TEXT_PADDING);
        // INVISIBLE, not GONE, so it keeps its size inside the container and the images line up
        // with it.
        textView.setVisibility(View.INVISIBLE);
        ImageView bodyView = new ImageView(context);
        ImageView borderView = new ImageView(context);
        ImageView glowView = new ImageView(context);
        container.addView(textView);
        container.addView(glowView);
        container.addView(bodyView);
        container.addView(borderView);
        // The close button, top right, sends its click to the action, which drops the item.
        ImageView closeView = new ImageView(context);
        closeView.setId(ResourceIds.closeTextView);
        closeView.setImageResource(DrawableIds.ic_close);
        closeView.setOnClickListener(action);
        container.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The action keeps these views. setView must come before addLayer, which adds
        // action.getView().
        action.bindViews(textView, bodyView, borderView, glowView);
        action.setView(container);
        TextDashboardCallback callback = new TextDashboardCallback(this, container, action);
        // Taps and long presses on the container go to TextDashboardCallback; drags move the whole
        // container.
        container.setOnTouchListener(new ItemTouchListener(container, callback));
        // Centred with wrap content, so the container grows to the text view plus its padding.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addLayer(action, params, EditorItemType.TEXT);
        // The images are drawn from the text view's drawing cache, which needs a laid out view.
        textView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        EffectRenderer.refreshAll(action);
        // The new item comes selected, with the text dashboard for it.
        callback.onItemClick();
    }

    /**
     * Adds the action's view as a layer over the whole image. An action without a view gets an
     * image item: its frame bitmap in the ImagePhoto view, with a close button and the buttons that
     * add it on top, as screen or as overlay, all sent to the action.
     */
    public void addAction(BaseAction action) {
        RelativeLayout.LayoutParams params;
        if (action.getView() == null) {
            action.setView(createImageItem(action));
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Both kinds are centred and reported as IMAGE; only the size rule differs. A built image
        // item wraps its content, and an existing view fills the parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addLayer(action, params, EditorItemType.IMAGE);
    }

    /**
     * Takes the action's layer out of the editor. An action that has no open layer is left as it
     * is, so this may be called more than once.
     */
    public void removeAction(BaseAction action) {
        EditorItemType type = layers.remove(action);
        if (type == null)
            return;
        // The view is taken from the action, so the action must still hold the view it was added
        // with.
        parentView.removeView(action.getView());
        // Dropping the reference keeps setSelectedItem from restyling a view that is no longer
        // shown.
        if (selectedItem == action.getView())
            selectedItem = null;
        if (layerListener != null)
            layerListener.onLayerRemoved(type);
    }

    /**
     * True while any text or image layer is open.
     */
    public boolean hasViews() {
        // Brush strokes never enter the map, so strokes alone give false.
        return !layers.isEmpty();
    }

    /**
     * Marks item as the selected text item. The one selected before loses its highlight and its
     * "H" tag; null only clears the selection.
     */
    public void setSelectedItem(View item) {
        // Passing the selected item again leaves its tag and background alone; the new item's own
        // highlight is left to the caller.
        if (selectedItem != null && selectedItem != item) {
            selectedItem.setBackgroundResource(DrawableIds.rounded_border_text_view);
            selectedItem.setTag("");
        }
        selectedItem = item;
    }

    public void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /**
     * Makes view the layer that captureBitmap draws, without its border and buttons.
     */
    public void prepareView(View view) {
        preparedView = view;
        // Resource 0 removes the background drawable, so the item's border is not captured.
        view.setBackgroundResource(0);
        for (int id : IMAGE_CONTROLS) {
            view.findViewById(id).setVisibility(View.GONE);
        }
    }

    /**
     * The layer given to prepareView as it stands over the image, drawn alone on a transparent
     * bitmap of the editor's size divided by sampleSize. It is drawn even while hidden.
     */
    public Bitmap captureBitmap(int sampleSize) {
        // Integer division: an editor of 1080 by 1920 with sampleSize 2 gives 540 by 960, and the
        // canvas scale of 0.5 makes the whole editor fit.
        Bitmap bitmap = Bitmap.createBitmap(parentView.getWidth() / sampleSize, parentView.getHeight() / sampleSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / sampleSize, 1f / sampleSize);
        // The canvas now uses the view's own coordinates, matching the place where the parent
        // draws it.
        moveToView(canvas, preparedView);
        preparedView.draw(canvas);
        return bitmap;
    }

    /**
     * The body, border and glow images of a text item as they stand over the image, in the image's
     * own pixels and cut to the part they cover (with 20 pixels to spare). The glow is null when it
     * was never drawn. A layer whose flag is set gets textures tiled into it, so it comes as the
     * plain yellow shape. The item's place in the image goes to the action's position.
     */
    public Bitmap[] captureLayers(TextEditAction action, boolean bodyTextured, boolean borderTextured) {
        // The output is in the picture's pixels, not the editor's, so the layers match the
        // full-size image.
        int width = action.getActivity().imageWidth;
        int height = action.getActivity().imageHeight;
        // This local array hides the field of the same name inside this method.
        Bitmap[] layers = new Bitmap[]{
                drawTextLayer(action.getView(), action.getBodyView(), bodyTextured, width, height),
                drawTextLayer(action.getView(), action.getBorderView(), borderTextured, width, height),
                action.getGlowView().getDrawable() != null ? drawTextLayer(action.getView(), action.getGlowView(), false, width, height) : null};
        // The part to keep is found on all three layers drawn together.
        Bitmap merged = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mergedCanvas = new Canvas(merged);
        for (Bitmap layer : layers) {
            if (layer != null)
                mergedCanvas.drawBitmap(layer, 0, 0, null);
        }
        // The result is read as left and top offsets at indices 0 and 1, and as a width and height
        // at 2 and 3.
        int[] bounds = TrimBounds.computeCropBounds(merged, 20);
        merged.recycle();
        for (int i = 0; i < layers.length; i++) {
            if (layers[i] != null) {
                Bitmap cut = Bitmap.createBitmap(bounds[2], bounds[3], Bitmap.Config.ARGB_8888);
                // Shifting by minus left and top copies the kept part. With bounds 100, 50, 300,
                // 120, each layer becomes 300 by 120 pixels taken from (100, 50), and the position
                // becomes (100, 50).
                new Canvas(cut).drawBitmap(layers[i], -bounds[0], -bounds[1], null);
                // Each full-size layer is recycled once its part is copied, just as the merged
                // bitmap is once the bounds are known.
                layers[i].recycle();
                layers[i] = cut;
            }
        }
        action.setPosition(new int[]{bounds[0], bounds[1]});
        return layers;
    }

    public void setBrushAction(boolean visible, BrushEditAction action) {
        brush.setBrushSettings(visible, action);
    }

    public void setBrushSize(int size) {
        brush.setBrushSize(size);
    }

    /**
     * Wipes the brush strokes.
     */
    public void resetBrush() {
        brush.clearAll();
    }

    /**
     * Applies the brush action's colour to the brush and has its texture layer made again.
     */
    @Override
    public void applyBrushSettings() {
        brush.applyBrushSettings();
    }

    @Override
    public void onStrokeFinishedFor(BrushDrawingView brushDrawingView) {
        // Strokes are reported as added without an index and never join the layer map.
        if (layerListener != null)
            layerListener.onLayerAdded(EditorItemType.BRUSH_DRAWING);
    }

    /**
     * A new stroke starts: no text item stays selected.
     */
    @Override
    public void clearAll() {
        setSelectedItem(null);
    }

    private void addLayer(BaseAction action, RelativeLayout.LayoutParams params, EditorItemType type) {
        // The view goes into the parent first and then into the map, so the count sent is the new
        // one: 1 for the first layer.
        parentView.addView(action.getView(), params);
        layers.put(action, type);
        if (layerListener != null)
            layerListener.onLayerAddedAt(type, layers.size());
    }

    private void addControl(LinearLayout controls, int id, int drawable, BaseAction action) {
        ImageView control = new ImageView(context);
        control.setId(id);
        control.setImageResource(drawable);
        // Every button has the action as its listener; the id of the clicked view tells them
        // apart.
        control.setOnClickListener(action);
        controls.addView(control);
    }

    /**
     * The image on top and, in a row below it, the buttons, so touches on the image move the item.
     */
    private LinearLayout createImageItem(BaseAction action) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setGravity(Gravity.CENTER_HORIZONTAL);
        item.setId(ResourceIds.frmBorder);
        item.setBackgroundResource(DrawableIds.rounded_border_tv);
        ImageView imageView = new ImageView(context);
        imageView.setId(ResourceIds.ImagePhoto);
        // Lets the picture's bounds follow its aspect ratio.
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(action.getFrameBitmap());
        item.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout controls = new LinearLayout(context);
        // The buttons run left to right in the order added, with close last. Being clickable, they
        // take their own touches instead of passing them to the item's listener.
        addControl(controls, ResourceIds.addAsTop, MipmapIds.topadd, action);
        addControl(controls, ResourceIds.addAsScreen, MipmapIds.screenadd, action);
        addControl(controls, ResourceIds.addAsOvrelay, MipmapIds.overlayadd, action);
        addControl(controls, ResourceIds.closeImageView, DrawableIds.ic_close, action);
        item.addView(controls, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Image items get a DashboardCallbackStub for taps and long presses instead of a text
        // dashboard.
        item.setOnTouchListener(new ItemTouchListener(item, new DashboardCallbackStub(this)));
        return item;
    }

    /**
     * Moves the canvas from the parent's coordinates into view's, through its place and its
     * translation, scale and rotation.
     */
    private static void moveToView(Canvas canvas, View view) {
        // A point p of the view then lands at left and top plus the matrix applied to p, the same
        // mapping ItemTouchListener.toParent uses.
        canvas.translate(view.getLeft(), view.getTop());
        canvas.concat(view.getMatrix());
    }

    /**
     * Where the image is drawn inside the editor, in the editor's coordinates.
     */
    private RectF imageRect() {
        Drawable drawable = photoView.getDrawable();
        // Needs a drawable. Its intrinsic size, mapped through the image matrix, gives the fitted
        // rectangle inside the ImageView.
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        photoView.getImageMatrix().mapRect(rect);
        // Matrix results are relative to the padded content area, so the view's position and
        // padding are added.
        rect.offset(photoView.getLeft() + photoView.getPaddingLeft(), photoView.getTop() + photoView.getPaddingTop());
        return rect;
    }

    /**
     * One image of a text item drawn as it stands over the image, onto a bitmap of the image's size.
     */
    private Bitmap drawTextLayer(View item, ImageView layer, boolean shape, int width, int height) {
        RectF image = imageRect();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The scale takes editor pixels to picture pixels: a picture 1080 wide shown 540 wide
        // gives 2.
        canvas.scale(width / image.width(), height / image.height());
        // Points are shifted so that the picture's top-left corner is the origin before the scale
        // applies.
        canvas.translate(-image.left, -image.top);
        moveToView(canvas, item);
        // Item placement first, then the layer's placement inside the item, so the layer lands
        // where it shows on screen.
        moveToView(canvas, layer);
        if (shape) {
            Paint paint = new Paint();
            paint.setColorFilter(new PorterDuffColorFilter(Color.YELLOW, PorterDuff.Mode.SRC_IN));
            // Draws into an offscreen layer. On restore it is composited through the paint, whose
            // SRC_IN filter turns every drawn pixel yellow while keeping its alpha.
            canvas.saveLayer(null, paint);
            layer.draw(canvas);
            canvas.restore();
        } else {
            layer.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Builds the photo editor for a PhotoEditorView.
     */
    public static class Builder {
        private final Context context;
        private final PhotoEditorView parentView;

        public Builder(Context context, PhotoEditorView photoEditorView) {
            this.context = context;
            this.parentView = photoEditorView;
        }

        public PhotoEditor build() {
            return new PhotoEditor(this);
        }
    }
}
