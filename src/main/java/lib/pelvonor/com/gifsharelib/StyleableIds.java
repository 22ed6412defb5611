/*
 * Pairs an attribute-id array with an index into it, the shape obtainStyledAttributes and
 * TypedArray reads expect.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * Attribute sets for obtainStyledAttributes. Each array lists attribute ids (type 0x7F01), and the
 * int beside it is the index of one attribute in that array, for reading the TypedArray.
 */
public final class StyleableIds
{
    public static final int[] PhotoEditorView = { 2130772345 };
    /**
     * Index 0 because photo_src is the only entry in the PhotoEditorView array.
     */
    public static final int PhotoEditorView_photo_src = 0;
}
