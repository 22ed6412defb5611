/*
 * Callbacks through which PhotoEditor reports layers added and removed and brush strokes finished.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

/**
 * Told by {@link PhotoEditor} when layers come and go.
 */
public interface PhotoEditorListener {

    /**
     * A brush stroke was finished on the brush view.
     */
    void onLayerAdded(EditorItemType editorItemType);

    /**
     * A layer view was put over the image; index is the number of layers now open.
     */
    void onLayerAddedAt(EditorItemType editorItemType, int index);

    /**
     * Sent once for each layer that removeAction takes out, with the kind it was added as.
     */
    void onLayerRemoved(EditorItemType editorItemType);
}
