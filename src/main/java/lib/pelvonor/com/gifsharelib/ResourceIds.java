/*
 * Maps view-id names to fixed int values, so code can pass a named constant to findViewById, as
 * GifCursorAdapter does with progress and firstgif. Every member is a public static final int set
 * from a literal. javac therefore copies each value into every class that reads it, and a changed
 * number reaches a caller only after that caller is recompiled. The class holds no state and has
 * no methods.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * Final so it cannot be subclassed; it is used only through its static fields.
 */
public final class ResourceIds
{
    /**
     * Fields are grouped by name, not sorted by value, and the values leave gaps (nothing is
     * declared as 2131361798). A new entry therefore cannot take its number from its neighbours.
     */
    public static final int ChasingDots     = 2131361794;
    public static final int Circle          = 2131361795;
    public static final int CubeGrid        = 2131361796;
    public static final int DoubleBounce    = 2131361797;
    public static final int FadingCircle    = 2131361799;
    public static final int FoldingCube     = 2131361800;
    public static final int ImagePhoto      = 2131361801;
    public static final int MultiplePulse   = 2131361803;
    public static final int MultiplePulseRing= 2131361804;
    public static final int Pulse           = 2131361805;
    public static final int PulseRing       = 2131361806;
    public static final int RotatingCircle  = 2131361807;
    public static final int RotatingPlane   = 2131361808;
    public static final int ThreeBounce     = 2131361811;
    public static final int WanderingCubes  = 2131361812;
    public static final int Wave            = 2131361813;

    public static final int action0             = 2131361814;
    public static final int action_bar          = 2131361815;
    public static final int action_bar_activity_content= 2131361816;
    public static final int action_bar_container= 2131361817;
    public static final int action_bar_root     = 2131361818;
    public static final int action_bar_spinner  = 2131361819;
    public static final int action_bar_subtitle = 2131361820;
    public static final int action_bar_title    = 2131361821;
    public static final int action_container    = 2131361822;
    public static final int action_context_bar  = 2131361823;
    public static final int action_divider      = 2131361824;
    public static final int action_image        = 2131361825;
    public static final int action_menu_divider = 2131361826;
    public static final int action_menu_presenter= 2131361827;
    public static final int action_mode_bar     = 2131361828;
    public static final int action_mode_bar_stub= 2131361829;
    public static final int action_mode_close_button= 2131361830;
    public static final int action_text         = 2131361831;
    public static final int actions             = 2131361832;
    public static final int activity_chooser_view_content= 2131361833;
    public static final int add                 = 2131361836;

    public static final int add_text_color_picker_relative_layout   = 2131361841;
    public static final int add_text_font_picker_relative_layout    = 2131361845;
    public static final int alertTitle          = 2131361846;
    public static final int async               = 2131361851;
    public static final int auto                = 2131361852;
    public static final int blocking            = 2131361855;
    public static final int bottom              = 2131361856;
    public static final int bottomline = 2131361857;

    public static final int buttonPanel         = 2131361859;
    public static final int call_logs_view      = 2131361860;
    public static final int cancel              = 2131361861;
    public static final int cancel_action       = 2131361862;
    public static final int center              = 2131361863;

    public static final int checkbox            = 2131361867;
    public static final int chronometer         = 2131361868;
    public static final int colorHex            = 2131361877;
    public static final int colorIndicator      = 2131361878;
    public static final int colorPickerView     = 2131361879;

    public static final int container           = 2131361884;
    public static final int content             = 2131361885;
    public static final int contentPanel        = 2131361886;
    public static final int coordinator         = 2131361887;
    public static final int custom              = 2131361890;
    public static final int customPanel         = 2131361891;
    public static final int decor_content_parent= 2131361893;
    public static final int default_activity_button= 2131361894;
    public static final int design_bottom_sheet = 2131361896;
    public static final int design_menu_item_action_area= 2131361897;
    public static final int design_menu_item_action_area_stub= 2131361898;
    public static final int design_menu_item_text= 2131361899;
    public static final int design_navigation_view= 2131361900;
    public static final int edit_query          = 2131361905;
    public static final int end                 = 2131361906;
    public static final int end_padder          = 2131361907;
    public static final int expand_activities_button= 2131361911;
    public static final int expanded_menu       = 2131361912;
    public static final int fill                = 2131361913;
    public static final int fixed               = 2131361918;
    public static final int forever             = 2131361919;
    public static final int ghost_view          = 2131361922;
    public static final int glide_custom_view_target_tag= 2131361925;
    public static final int gone                = 2131361926;
    public static final int guideline           = 2131361931;
    public static final int home                = 2131361932;
    public static final int icon                = 2131361934;
    public static final int icon_group          = 2131361935;
    public static final int image               = 2131361937;
    public static final int imageView           = 2131361938;
    public static final int info                = 2131361943;
    public static final int invisible           = 2131361944;
    public static final int italic              = 2131361945;
    public static final int item_touch_helper_previous_elevation= 2131361946;
    public static final int largeLabel          = 2131361948;
    public static final int left                = 2131361949;
    public static final int line1               = 2131361950;
    public static final int line3               = 2131361951;
    public static final int listMode            = 2131361952;
    public static final int list_item           = 2131361953;
    public static final int masked              = 2131361954;
    public static final int media_actions       = 2131361955;
    public static final int message             = 2131361956;
    public static final int mini                = 2131361958;
    public static final int multiply            = 2131361961;
    public static final int navigation_header_container= 2131361963;
    public static final int none                = 2131361965;
    public static final int normal              = 2131361966;
    public static final int note                = 2131361967;
    public static final int notification_background= 2131361968;
    public static final int notification_main_column= 2131361969;
    public static final int notification_main_column_container= 2131361970;
    public static final int ok = 2131361971;
    public static final int outerglow_size_msg  = 2131361974;
    public static final int packed              = 2131361978;
    public static final int parallax            = 2131361979;
    public static final int parent              = 2131361980;
    public static final int parentPanel         = 2131361981;
    public static final int parent_matrix       = 2131361982;
    public static final int percent             = 2131361983;
    public static final int pin                 = 2131361985;
    public static final int progress_circular   = 2131361988;
    public static final int progress_horizontal = 2131361989;
    public static final int radio               = 2131361991;
    public static final int right               = 2131361993;
    public static final int right_icon          = 2131361994;
    public static final int right_side          = 2131361995;
    public static final int rvColors            = 2131361997;
    public static final int save_image_matrix   = 2131362000;
    public static final int save_non_transition_alpha= 2131362001;
    public static final int save_scale_type     = 2131362002;
    public static final int screen              = 2131362011;

    public static final int scrollIndicatorDown = 2131362013;
    public static final int scrollIndicatorUp   = 2131362014;
    public static final int scrollView          = 2131362015;
    public static final int scrollable          = 2131362016;
    public static final int search_badge        = 2131362017;
    public static final int search_bar          = 2131362018;
    public static final int search_button       = 2131362019;
    public static final int search_close_btn    = 2131362020;
    public static final int search_edit_frame   = 2131362021;
    public static final int search_go_btn       = 2131362022;
    public static final int search_mag_icon     = 2131362023;
    public static final int search_plate        = 2131362024;
    public static final int search_src_text     = 2131362025;
    public static final int search_voice_btn    = 2131362026;
    public static final int seek1_msg           = 2131362029;
    public static final int seek1layout         = 2131362030;

    public static final int seek4_msg           = 2131362033;
    public static final int select_dialog_listview= 2131362034;
    public static final int shortcut            = 2131362040;
    public static final int smallLabel          = 2131362044;
    public static final int snackbar_action     = 2131362045;
    public static final int snackbar_text       = 2131362046;
    public static final int spacer              = 2131362049;
    public static final int split_action_bar    = 2131362050;
    public static final int spread              = 2131362051;
    public static final int spread_inside       = 2131362052;
    public static final int src_atop            = 2131362053;
    public static final int src_in              = 2131362054;

    public static final int src_over            = 2131362055;
    public static final int start               = 2131362057;
    public static final int status_bar_latest_event_content= 2131362058;
    public static final int stroke_size_msg     = 2131362062;
    public static final int submenuarrow        = 2131362065;
    public static final int submit_area         = 2131362066;
    public static final int switchcamera        = 2131362067;
    public static final int tabMode             = 2131362068;
    public static final int tag_transition_group= 2131362069;
    public static final int templates          = 2131362072;


    public static final int text                = 2131362073;
    public static final int text2               = 2131362074;
    public static final int textSpacerNoButtons = 2131362075;
    public static final int textSpacerNoTitle   = 2131362076;
    public static final int text_input_password_toggle= 2131362078;
    public static final int textinput_counter   = 2131362079;
    public static final int textinput_error     = 2131362080;

    public static final int textmsg             = 2131362082;

    public static final int time                = 2131362085;
    public static final int title               = 2131362086;
    public static final int titleDividerNoCustom= 2131362087;
    public static final int title_template      = 2131362088;
    public static final int top                 = 2131362089;
    public static final int topPanel            = 2131362090;
    public static final int touch_outside       = 2131362091;
    public static final int transition_current_scene= 2131362092;
    public static final int transition_layout_save= 2131362093;
    public static final int transition_position = 2131362094;
    public static final int transition_scene_layoutid_cache= 2131362095;
    public static final int transition_transform= 2131362096;

    public static final int txtBrushSize        = 2131362098;

    public static final int uniform             = 2131362100;
    public static final int up                  = 2131362102;

    public static final int view_offset_helper  = 2131362108;
    public static final int visible             = 2131362109;
    public static final int wrap                = 2131362111;
    public static final int wrap_content        = 2131362112;

    /**
     * These two and the groups below are listed in no numeric order relative to the block above.
     * Order of declaration has no effect on any value.
     */
    public static final int imageViewidContailber=2131361940;
    public static final int imageViewid=2131361939;


    public static final int coloroption=2131361881;
    public static final int coloroptionColor=2131361882;
    public static final int textureoption=2131362083;
    public static final int textureoptionColor=2131362084;
    public static final int transparentoption=2131362097;

    public static final int saveastop=2131362003;
    public static final int saveastoptxt=2131362004;
    public static final int share=2131362036;
    public static final int shareg=2131362037;
    public static final int sharewhatsapp=2131362038;
    public static final int sharewhatsappg=2131362039;
    public static final int saveovverlay=2131362006;
    public static final int saveovverlaytxt=2131362007;
    public static final int savescreentxt=2131362009;
    public static final int savescreen=2131362008;

    public static final int crop_gallery=2131361888;
    public static final int close=2131361871;


    public static final int addAsTop=2131361839;
    public static final int addAsOvrelay=2131361837;
    public static final int addAsScreen=2131361838;

    public static final int adView1=2131361834;
    public static final int adView2=2131361835;



    public static final int gifgrid=2131361923;
    public static final int giflist=2131361924;
     public static final int grid=2131361927;
    public static final int grid_image=2131361928;

    public static final int animate=2131361849;
    public static final int animate_text=2131361850;

    public static final int add_text_edit_text=2131361843;
    public static final int add_text_done_tv=2131361842;
    public static final int add_text_color_picker_recycler_view=2131361840;

    public static final int colorpicker=2131361883;
    public static final int color_picker_view=2131361880;


    public static final int vediocropcamera = 2131362106;
    public static final int vedioclosecamera = 2131362105;
    public static final int vedioswitchcamera = 2131362107;


    public static final int imgSticker=2131361941;
    public static final int imgToolIcon=2131361942;
    public static final int closecamera = 2131361875;
    public static final int closeTextView = 2131361873;
    public static final int closeImageView=2131361872;
    public static final int close_gallery_cropper=2131361874;

    public static final int userselected=2131362104;

    public static final int saved=2131362005;

    public static final int rvEmoji=2131361999;
    public static final int rvConstraintTools=2131361998;
    public static final int outerglow_size=2131361972;
    /**
     * GifCursorAdapter looks this id up in every row to show the spinner. If the row layout has no
     * view with this id, findViewById returns null, the following setVisibility throws, and the
     * adapter reports it through onError.
     */
    public static final int progress=2131361986;
    public static final int progresstexture=2131361990;
    /**
     * progress and progress2 are separate ids, so a row layout must use exactly progress for
     * GifCursorAdapter to find its spinner.
     */
    public static final int progress2=2131361987;



    public static final int stroke_size=2131362060;
    public static final int stroketexture=2131362064;
    public static final int strokecolor=2131362063;
    public static final int outerglowcolor=2131361975;



    public static final int photoEditorView=2131361984;
    public static final int rootView=2131361996;
    public static final int overlay=2131361977;
    public static final int navigation=2131361962;



    public static final int resetall=2131361992;

    public static final int frmBorder=2131361921;
    public static final int frm=2131361920;

    public static final int seek1=2131362027;
    public static final int seek4=2131362031;
    public static final int seek1_display=2131362028;
    public static final int seek4_display=2131362032;

    public static final int outerglow_size_display=2131361973;
    public static final int stroke_size_display=2131362061;
    public static final int sbSize=2131362010;

    public static final int edit=2131361904;

    public static final int add_text_font_picker_recycler_view=2131361844;
    public static final int txtTool=2131362099;
    public static final int brushColor=2131361858;
    public static final int delete=2131361895;
    public static final int cropcamera = 2131361889;

    public static final int dashboard=2131361892;

    /**
     * GifCursorAdapter looks this id up only on recycled rows and casts the result to
     * LinearLayout; a view of any other class with this id makes the cast throw.
     */
    public static final int firstgif=2131361917;
}
