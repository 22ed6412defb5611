/*
 * Declares 72 int constants in one final class, with no methods or state. The values form one
 * unbroken run from 2131296256 to 2131296327, and the names are in alphabetical order matching the
 * values, so subtracting 2131296256 from a value gives its zero-based position in the list. As
 * static final literals they are inlined into reading classes at compile time, so a changed value
 * needs those callers rebuilt as well.
 */
package lib.pelvonor.com.gifsharelib;

/**
 * Final, so no subclass can add to this set. Every member is static, so the constants are read
 * without an instance.
 */
public final class FontIds {
    /**
     * Position 0 at 2131296256. For example, asset is 2131296265, which is 9 above this and sits
     * tenth in the list.
     */
    public static final int aclonica = 2131296256;
    public static final int aguafina_script = 2131296257;
    public static final int akronim = 2131296258;
    public static final int aldrich = 2131296259;
    public static final int alfa_slab_one = 2131296260;
    public static final int annie_use_your_telescope = 2131296261;
    public static final int architects_daughter = 2131296262;
    public static final int archivo_black = 2131296263;
    public static final int arizonia = 2131296264;
    public static final int asset = 2131296265;
    public static final int atma_light = 2131296266;
    public static final int bangers = 2131296267;
    public static final int berkshire_swash = 2131296268;
    public static final int bonbon = 2131296269;
    public static final int bubblegum_sans = 2131296270;
    public static final int butcherman = 2131296271;
    public static final int carter_one = 2131296272;
    public static final int caveat_brush = 2131296273;
    public static final int chela_one = 2131296274;
    public static final int cherry_cream_soda = 2131296275;
    public static final int condiment = 2131296276;
    public static final int crafty_girls = 2131296277;
    public static final int creepster = 2131296278;
    public static final int damion = 2131296279;
    public static final int delius_swash_caps = 2131296280;
    public static final int eater = 2131296281;
    public static final int faster_one = 2131296282;
    public static final int finger_paint = 2131296283;
    public static final int flavors = 2131296284;
    public static final int fontdiner_swanky = 2131296285;
    public static final int freckle_face = 2131296286;
    public static final int fruktur = 2131296287;
    public static final int gloria_hallelujah = 2131296288;
    public static final int gochi_hand = 2131296289;
    public static final int gorditas = 2131296290;
    public static final int homemade_apple = 2131296291;
    public static final int indie_flower = 2131296292;
    public static final int irish_grover = 2131296293;
    public static final int jolly_lodger = 2131296294;
    public static final int joti_one = 2131296295;
    public static final int julee = 2131296296;
    public static final int just_me_again_down_here = 2131296297;
    public static final int kaushan_script = 2131296298;
    public static final int knewave = 2131296299;
    public static final int leckerli_one = 2131296300;
    public static final int lily_script_one = 2131296301;
    public static final int lobster_two_bold_italic = 2131296302;
    public static final int love_ya_like_a_sister = 2131296303;
    public static final int macondo_swash_caps = 2131296304;
    public static final int metal_mania = 2131296305;
    public static final int miltonian_tattoo = 2131296306;
    public static final int montserrat_subrayada = 2131296307;
    public static final int mrs_sheppards = 2131296308;
    public static final int new_rocker = 2131296309;
    public static final int nosifer = 2131296310;
    public static final int oleo_script_swash_caps = 2131296311;
    public static final int pacifico = 2131296312;
    public static final int permanent_marker = 2131296313;
    public static final int petit_formal_script = 2131296314;
    public static final int princess_sofia = 2131296315;
    public static final int racing_sans_one = 2131296316;
    public static final int sarina = 2131296317;
    public static final int shojumaru = 2131296318;
    public static final int sunshiney = 2131296319;
    public static final int the_girl_next_door = 2131296320;
    public static final int trade_winds = 2131296321;
    public static final int vampiro_one = 2131296322;
    public static final int waiting_for_the_sunrise = 2131296323;
    public static final int warnes = 2131296324;
    public static final int yatra_one = 2131296325;
    public static final int yellowtail = 2131296326;
    /**
     * Highest value: 2131296256 + 71 = 2131296327. Because there are no gaps, an inclusive range
     * check from aclonica to zeyada accepts exactly these 72 values and no other int.
     */
    public static final int zeyada = 2131296327;
}
