/*
 * Maps string-resource names to fixed int values, in the same form as ResourceIds: public static
 * final int fields set from literals. Because javac copies these values into the classes that read
 * them, a changed value reaches a caller only after that caller is recompiled.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * Several names also appear in ResourceIds with different values: share is 2131362036 there and
 * 2131755091 here, and grid is 2131361927 there and 2131755064 here. The two classes' constants
 * are therefore not interchangeable.
 */
public final class StringIds
{
    /**
     * Values in this class all lie in a separate range from those in ResourceIds, so a string id
     * passed where a view id is expected matches no view.
     */
    public static final int abc_action_bar_home_description= 2131755008;
    public static final int abc_action_bar_up_description= 2131755009;
    public static final int abc_action_menu_overflow_description= 2131755010;
    public static final int abc_action_mode_done= 2131755011;
    public static final int abc_activity_chooser_view_see_all= 2131755012;
    public static final int abc_activitychooserview_choose_application= 2131755013;
    public static final int abc_capital_off     = 2131755014;
    public static final int abc_capital_on      = 2131755015;
    public static final int abc_font_family_body_1_material= 2131755016;
    public static final int abc_font_family_body_2_material= 2131755017;
    public static final int abc_font_family_button_material= 2131755018;
    public static final int abc_font_family_caption_material= 2131755019;
    public static final int abc_font_family_display_1_material= 2131755020;
    public static final int abc_font_family_display_2_material= 2131755021;
    public static final int abc_font_family_display_3_material= 2131755022;
    public static final int abc_font_family_display_4_material= 2131755023;
    public static final int abc_font_family_headline_material= 2131755024;
    public static final int abc_font_family_menu_material= 2131755025;
    public static final int abc_font_family_subhead_material= 2131755026;
    public static final int abc_font_family_title_material= 2131755027;
    public static final int abc_search_hint     = 2131755038;
    public static final int abc_searchview_description_clear= 2131755039;
    public static final int abc_searchview_description_query= 2131755040;
    public static final int abc_searchview_description_search= 2131755041;
    public static final int abc_searchview_description_submit= 2131755042;
    public static final int abc_searchview_description_voice= 2131755043;
    public static final int abc_shareactionprovider_share_with= 2131755044;
    public static final int abc_shareactionprovider_share_with_application= 2131755045;
    public static final int abc_toolbar_collapse_description= 2131755046;
    /**
     * Entries are listed alphabetically; the values rise with them but skip some numbers, so a new
     * entry cannot take its number by counting lines.
     */
    public static final int action_settings     = 2131755047;
    public static final int ad_unit_id          = 2131755048;
    public static final int ad_unit_id_app_id   = 2131755049;
    public static final int ad_unit_id_full     = 2131755050;
    public static final int app_message         = 2131755051;
    public static final int app_name            = 2131755052;
    public static final int app_share           = 2131755053;
    public static final int appbar_scrolling_view_behavior= 2131755054;
    public static final int bottom_sheet_behavior= 2131755055;
    public static final int character_counter_pattern= 2131755057;
    public static final int common_google_play_services_unknown_issue= 2131755058;
    public static final int dialog_app_rate     = 2131755059;
    public static final int dialog_ask_later    = 2131755060;
    public static final int dialog_your_feedback= 2131755061;
    public static final int grid                = 2131755064;
    public static final int label_brush         = 2131755067;
    public static final int label_eraser        = 2131755068;
    public static final int label_sticker       = 2131755069;
    public static final int label_text          = 2131755070;
    public static final int list                = 2131755071;
    public static final int navigation_drawer_close= 2131755073;
    public static final int navigation_drawer_open= 2131755074;
    public static final int password_toggle_content_description= 2131755075;
    public static final int path_password_eye   = 2131755076;
    public static final int path_password_eye_mask_strike_through= 2131755077;
    public static final int path_password_eye_mask_visible= 2131755078;
    public static final int path_password_strike_through= 2131755079;
    public static final int rate_app_message    = 2131755080;
    public static final int rate_app_title      = 2131755081;
    /**
     * The s1 to s7 entries have consecutive values from 2131755082 to 2131755088.
     */
    public static final int s1                  = 2131755082;
    public static final int s2                  = 2131755083;
    public static final int s3                  = 2131755084;
    public static final int s4                  = 2131755085;
    public static final int s5                  = 2131755086;
    public static final int s6                  = 2131755087;
    public static final int s7                  = 2131755088;
    public static final int search_menu_title   = 2131755089;
    public static final int server2             = 2131755090;
    public static final int share               = 2131755091;
    public static final int status_bar_notification_info_overflow= 2131755092;
}
