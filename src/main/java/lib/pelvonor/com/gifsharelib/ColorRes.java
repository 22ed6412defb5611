/*
 * Holds int constants under color names. Capitalised plain color names come first, then lowercase
 * names with prefixes such as abc_, design_ and material_. Every value is distinct, and the values
 * rise in the same order as the names sorted by character code, uppercase before lowercase. So
 * Yellow at 2131099731 is followed directly by the first abc_ name at 2131099732.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * These are static final ints set from literals, so they are compile-time constants that javac
 * copies into each class that reads them. A changed value only reaches callers that are
 * recompiled.
 */
public final class ColorRes {

    /**
     * The 84 capitalised names from here to Yellow run without gaps from 2131099648 to 2131099731,
     * one step per name in alphabetical order.
     */
    public static final int Amaranth = 2131099648;
    public static final int Amber = 2131099649;
    public static final int Amethyst = 2131099650;
    public static final int Apricot = 2131099651;
    public static final int Aquamarine = 2131099652;
    public static final int Azure = 2131099653;
    public static final int Baby_blue = 2131099654;
    public static final int Beige = 2131099655;
    public static final int Blue = 2131099656;
    public static final int Blue_green = 2131099657;
    public static final int Blue_violet = 2131099658;
    public static final int Blush = 2131099659;
    public static final int Bronze = 2131099660;
    public static final int Brown = 2131099661;
    public static final int Burgundy = 2131099662;
    public static final int Byzantium = 2131099663;
    public static final int Carmine = 2131099664;
    public static final int Cerise = 2131099665;
    public static final int Cerulean = 2131099666;
    public static final int Champagne = 2131099667;
    public static final int Chartreuse_green = 2131099668;
    public static final int Chocolate = 2131099669;
    public static final int Cobalt_blue = 2131099670;
    public static final int Coffee = 2131099671;
    public static final int Copper = 2131099672;
    public static final int Coral = 2131099673;
    public static final int Crimson = 2131099674;
    public static final int Cyan = 2131099675;
    public static final int Desert_sand = 2131099676;
    public static final int Electric_blue = 2131099677;
    public static final int Emerald = 2131099678;
    public static final int Erin = 2131099679;
    public static final int Gold = 2131099680;
    public static final int Gray = 2131099681;
    public static final int Green = 2131099682;
    public static final int Harlequin = 2131099683;
    public static final int Indigo = 2131099684;
    public static final int Ivory = 2131099685;
    public static final int Jade = 2131099686;
    public static final int Jungle_green = 2131099687;
    public static final int Lavender = 2131099688;
    public static final int Lemon = 2131099689;
    public static final int Lilac = 2131099690;
    public static final int Lime = 2131099691;
    public static final int Magenta = 2131099692;
    public static final int Magenta_rose = 2131099693;
    public static final int Maroon = 2131099694;
    public static final int Mauve = 2131099695;
    public static final int Navy_blue = 2131099696;
    public static final int Ochre = 2131099697;
    public static final int Olive = 2131099698;
    public static final int Orange = 2131099699;
    public static final int Orange_red = 2131099700;
    public static final int Orchid = 2131099701;
    public static final int Peach = 2131099702;
    public static final int Pear = 2131099703;
    public static final int Periwinkle = 2131099704;
    public static final int Persian_blue = 2131099705;
    public static final int Pink = 2131099706;
    public static final int Plum = 2131099707;
    public static final int Prussian_blue = 2131099708;
    public static final int Puce = 2131099709;
    public static final int Purple = 2131099710;
    public static final int Raspberry = 2131099711;
    public static final int Red = 2131099712;
    public static final int Red_violet = 2131099713;
    public static final int Rose = 2131099714;
    public static final int Ruby = 2131099715;
    public static final int Salmon = 2131099716;
    public static final int Sangria = 2131099717;
    public static final int Sapphire = 2131099718;
    public static final int Scarlet = 2131099719;
    public static final int Silver = 2131099720;
    public static final int Slate_gray = 2131099721;
    public static final int Spring_bud = 2131099722;
    public static final int Spring_green = 2131099723;
    public static final int Tan = 2131099724;
    public static final int Taupe = 2131099725;
    public static final int Teal = 2131099726;
    public static final int Turquoise = 2131099727;
    public static final int Ultramarine = 2131099728;
    public static final int Violet = 2131099729;
    public static final int Viridian = 2131099730;
    public static final int Yellow = 2131099731;
    /**
     * The 24 abc_ names run from 2131099732 to 2131099755 with no gap.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099732;
    public static final int abc_background_cache_hint_selector_material_light = 2131099733;
    public static final int abc_btn_colored_borderless_text_material = 2131099734;
    public static final int abc_btn_colored_text_material = 2131099735;
    public static final int abc_color_highlight_material = 2131099736;
    public static final int abc_hint_foreground_material_dark = 2131099737;
    public static final int abc_hint_foreground_material_light = 2131099738;
    public static final int abc_input_method_navigation_guard = 2131099739;
    public static final int abc_primary_text_disable_only_material_dark = 2131099740;
    public static final int abc_primary_text_disable_only_material_light = 2131099741;
    public static final int abc_primary_text_material_dark = 2131099742;
    public static final int abc_primary_text_material_light = 2131099743;
    public static final int abc_search_url_text = 2131099744;
    public static final int abc_search_url_text_normal = 2131099745;
    public static final int abc_search_url_text_pressed = 2131099746;
    public static final int abc_search_url_text_selected = 2131099747;
    public static final int abc_secondary_text_material_dark = 2131099748;
    public static final int abc_secondary_text_material_light = 2131099749;
    public static final int abc_tint_btn_checkable = 2131099750;
    public static final int abc_tint_default = 2131099751;
    public static final int abc_tint_edittext = 2131099752;
    public static final int abc_tint_seek_thumb = 2131099753;
    public static final int abc_tint_spinner = 2131099754;
    public static final int abc_tint_switch_track = 2131099755;
    /**
     * From here to cardview_shadow_start_color the values rise by one up to 2131099774. In each
     * _dark/_light pair the dark entry is one below the light one, since d sorts before l.
     */
    public static final int accent_material_dark = 2131099756;
    public static final int accent_material_light = 2131099757;
    public static final int background_floating_material_dark = 2131099758;
    public static final int background_floating_material_light = 2131099759;
    public static final int background_material_dark = 2131099760;
    public static final int background_material_light = 2131099761;
    public static final int black = 2131099762;
    public static final int bright_foreground_disabled_material_dark = 2131099763;
    public static final int bright_foreground_disabled_material_light = 2131099764;
    public static final int bright_foreground_inverse_material_dark = 2131099765;
    public static final int bright_foreground_inverse_material_light = 2131099766;
    public static final int bright_foreground_material_dark = 2131099767;
    public static final int bright_foreground_material_light = 2131099768;
    public static final int button_material_dark = 2131099769;
    public static final int button_material_light = 2131099770;
    public static final int cardview_dark_background = 2131099771;
    public static final int cardview_light_background = 2131099772;
    public static final int cardview_shadow_end_color = 2131099773;
    public static final int cardview_shadow_start_color = 2131099774;
    /**
     * Values 2131099775 to 2131099777 are skipped, so this entry is four steps past the one
     * before. From here on, a constant cannot be found by adding its position to Amaranth's value.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099778;
    /**
     * 2131099779 and 2131099780 are skipped, so design_error sits three steps past the entry
     * above.
     */
    public static final int design_error = 2131099781;
    /**
     * The entries from design_fab_shadow_end_color to dim_foreground_material_light rise by one,
     * from 2131099782 to 2131099794.
     */
    public static final int design_fab_shadow_end_color = 2131099782;
    public static final int design_fab_shadow_mid_color = 2131099783;
    public static final int design_fab_shadow_start_color = 2131099784;
    public static final int design_fab_stroke_end_inner_color = 2131099785;
    public static final int design_fab_stroke_end_outer_color = 2131099786;
    public static final int design_fab_stroke_top_inner_color = 2131099787;
    public static final int design_fab_stroke_top_outer_color = 2131099788;
    public static final int design_snackbar_background_color = 2131099789;
    public static final int design_tint_password_toggle = 2131099790;
    public static final int dim_foreground_disabled_material_dark = 2131099791;
    public static final int dim_foreground_disabled_material_light = 2131099792;
    public static final int dim_foreground_material_dark = 2131099793;
    public static final int dim_foreground_material_light = 2131099794;
    /**
     * 2131099795 and 2131099796 are skipped before the foreground_ pair.
     */
    public static final int foreground_material_dark = 2131099797;
    public static final int foreground_material_light = 2131099798;
    public static final int highlighted_text_material_dark = 2131099799;
    public static final int highlighted_text_material_light = 2131099800;
    /**
     * The material_ entries follow string order, not numeric order. So material_grey_50
     * (2131099808) comes right after material_grey_300 (2131099807), because the character 5 sorts
     * after 3.
     */
    public static final int material_blue_grey_800 = 2131099801;
    public static final int material_blue_grey_900 = 2131099802;
    public static final int material_blue_grey_950 = 2131099803;
    public static final int material_deep_teal_200 = 2131099804;
    public static final int material_deep_teal_500 = 2131099805;
    public static final int material_grey_100 = 2131099806;
    public static final int material_grey_300 = 2131099807;
    public static final int material_grey_50 = 2131099808;
    public static final int material_grey_600 = 2131099809;
    public static final int material_grey_800 = 2131099810;
    public static final int material_grey_850 = 2131099811;
    public static final int material_grey_900 = 2131099812;
    /**
     * This is the largest gap: the 26 values from 2131099813 to 2131099838 are skipped between
     * material_grey_900 and this entry.
     */
    public static final int notification_action_color_filter = 2131099839;
    /**
     * From here to the end, the values rise by one with no further gaps.
     */
    public static final int notification_icon_bg_color = 2131099840;
    public static final int notification_material_background_media_default_color = 2131099841;
    public static final int primary_dark_material_dark = 2131099842;
    public static final int primary_dark_material_light = 2131099843;
    public static final int primary_material_dark = 2131099844;
    public static final int primary_material_light = 2131099845;
    public static final int primary_text_default_material_dark = 2131099846;
    public static final int primary_text_default_material_light = 2131099847;
    public static final int primary_text_disabled_material_dark = 2131099848;
    public static final int primary_text_disabled_material_light = 2131099849;
    public static final int ripple_material_dark = 2131099850;
    public static final int ripple_material_light = 2131099851;
    public static final int secondary_text_default_material_dark = 2131099852;
    public static final int secondary_text_default_material_light = 2131099853;
    public static final int secondary_text_disabled_material_dark = 2131099854;
    public static final int secondary_text_disabled_material_light = 2131099855;
    public static final int switch_thumb_disabled_material_dark = 2131099856;
    public static final int switch_thumb_disabled_material_light = 2131099857;
    public static final int switch_thumb_material_dark = 2131099858;
    public static final int switch_thumb_material_light = 2131099859;
    public static final int switch_thumb_normal_material_dark = 2131099860;
    public static final int switch_thumb_normal_material_light = 2131099861;
    public static final int tooltip_background_dark = 2131099862;
    public static final int tooltip_background_light = 2131099863;
    /**
     * white holds the highest value. The span from Amaranth to white covers 2131099864 −
     * 2131099648 + 1 = 217 values. Of these, 184 are constants and the other 33 are the four
     * skipped runs (3 + 2 + 2 + 26).
     */
    public static final int white = 2131099864;

}
