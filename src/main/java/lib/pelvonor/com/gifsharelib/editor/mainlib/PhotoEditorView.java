/*
 * Stacks an image view and a brush drawing view in one RelativeLayout, with the brush view held to
 * the image's top and bottom so strokes line up with the picture. An optional photo_src attribute
 * gives the starting image, and the brush view starts hidden until brush settings make it visible.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import lib.pelvonor.com.gifsharelib.StyleableIds;

/**
 * Custom layout which shows the image to edit, with the brush view laid over it.
 */
public class PhotoEditorView extends RelativeLayout {

    private EditorImageView sourceImage;
    private BrushDrawingView brushView;

    public PhotoEditorView(Context context) {
        super(context);
        initViews(null);
    }

    public PhotoEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    public PhotoEditorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(attrs);
    }

    /**
     * Every constructor routes here; attrs is null only for the code-only constructor, which then
     * shows an empty image.
     */
    private void initViews(AttributeSet attrs) {

        /* Creating the image on which you want to edit*/
        sourceImage = new EditorImageView(getContext());
        // Id 1 is what the brush view's ALIGN_TOP and ALIGN_BOTTOM rules point at, so these ids
        // must stay in step.
        sourceImage.setId(1);
        sourceImage.setAdjustViewBounds(true);
        LayoutParams imageParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which turns the rule on.
        imageParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);


        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.PhotoEditorView);

            Drawable imageSource = typedArray.getDrawable(StyleableIds.PhotoEditorView_photo_src);
            if (imageSource != null) {
                sourceImage.setImageDrawable(imageSource);
            }
            // The typed array must be recycled once the drawable has been read.
            typedArray.recycle();
        }


        /* Brush View layout Params*/
        brushView = new BrushDrawingView(getContext());
        brushView.setVisibility(View.GONE);
        brushView.setId(2);

        LayoutParams brushParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        brushParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // Aligning to the image rather than the parent keeps the drawing area equal to the image's
        // height when adjustViewBounds shrinks it.
        brushParam.addRule(RelativeLayout.ALIGN_TOP, 1);
        brushParam.addRule(RelativeLayout.ALIGN_BOTTOM, 1);


        LayoutParams grayParam = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        grayParam.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        grayParam.addRule(RelativeLayout.ALIGN_TOP, 1);
        grayParam.addRule(RelativeLayout.ALIGN_BOTTOM, 1);


        // add sourceImage to this view
        addView(sourceImage, imageParam);

        // Added after the image, so it draws on top and gets touches first.
        addView(brushView, brushParam);

    }


    /**
     * Package-private so only editor classes reach the brush view.
     */
    BrushDrawingView getBrushDrawingView() {
        return brushView;
    }


    /**
     * @return source ImageView from the layout
     */
    public ImageView getSource() {
        return sourceImage;
    }

}
