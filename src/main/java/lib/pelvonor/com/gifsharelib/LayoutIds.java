/*
 * Layout ids as plain int constants, with no code. Changing a value means rebuilding every class
 * that reads it.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * Layout resource ids, passed to setContentView and to the inflaters. Each is a compile-time
 * constant, so callers keep the number they were compiled with until rebuilt. All share the 0x7F0D
 * prefix, and the values rise with the names in character order; gaps such as 2131558435 to
 * 2131558448 belong to library layouts, not to fields here.
 */
public final class LayoutIds
{
    public static final int activity_edit_image = 2131558428;
    public static final int activity_money      = 2131558429;
    public static final int add_text_dialog     = 2131558430;
    public static final int brushdashboard      = 2131558431;
    public static final int cameradash          = 2131558432;
    public static final int color_option        = 2131558433;
    public static final int color_picker_item_list = 2131558434;
    public static final int font_picker_item_list = 2131558449;
    public static final int fragment_brush_dialog = 2131558450;
    public static final int fragment_texture_dialog = 2131558451;
    public static final int gallerydash         = 2131558452;
    public static final int galleryimagecropper = 2131558453;
    public static final int gif_detail_view     = 2131558454;
    public static final int gif_displayl_view   = 2131558455;
    public static final int grid_item           = 2131558456;
    public static final int maindash            = 2131558457;
    /**
     * Ids 2131558458 to 2131558465 fall between maindash and this field and are not declared in
     * this class.
     */
    public static final int row_editing_tools   = 2131558466;
    public static final int row_teture          = 2131558467;
    public static final int save_option         = 2131558468;
    public static final int seek4               = 2131558469;
    /**
     * Another gap: 2131558470 to 2131558473 lie between seek4 and textdashboard.
     */
    public static final int textdashboard       = 2131558474;
    public static final int videocameradash     = 2131558475;
}
