package lib.pelvonor.com.gifsharelib.editor.mainlib;

/**
 * Kind of layer that {@link PhotoEditor} reports to its {@link PhotoEditorListener}.
 */
public enum EditorItemType {
    /**
     * A text item: the outlined text with its body, border and glow images.
     */
    TEXT,
    /**
     * An image item: a sticker, animation or picture layer of an action.
     */
    IMAGE,
    /**
     * The strokes on the brush view.
     */
    BRUSH_DRAWING
}
