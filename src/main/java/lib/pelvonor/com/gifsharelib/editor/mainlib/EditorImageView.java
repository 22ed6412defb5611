/*
 * Shows the picture being edited and treats its given height only as an upper bound, so
 * adjustViewBounds can shrink the view to the bitmap's aspect ratio.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

/**
 * The image being edited, shown at the bottom of {@link PhotoEditorView}. Text and image layers
 * are placed over the area where it draws its bitmap.
 */
public class EditorImageView extends AppCompatImageView {

    public EditorImageView(Context context) {
        super(context);
    }

    /**
     * PhotoEditorView gives its MATCH_PARENT image an exact height even while it wraps its content;
     * taken as a bound, it lets adjustViewBounds fit the height to the picture.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec passes through unchanged. The height spec keeps its size but becomes
        // AT_MOST, so exactly 1920 turns into at most 1920.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.AT_MOST));
    }
}
