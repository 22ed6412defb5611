/*
 * Feeds a RecyclerView with one row per bundled font; each row is a text view showing the same
 * sample word in that typeface. The row whose font id equals the editor's current font is
 * highlighted. loadFonts fills the static fonts array, which getItemCount, onBindViewHolder and
 * FontClickListener index by position, so it must run before layout; the public constructor calls
 * it. selectedView is shared between binding and FontClickListener, and a choice leaves through
 * FontSelectedListener as a font resource id.
 */
package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lib.pelvonor.com.gifsharelib.ColorRes;
import lib.pelvonor.com.gifsharelib.FontIds;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

/**
 * InShort recycler view to load font list and load each font view into it
 *
 */
public class FontPickerAdapter extends RecyclerView.Adapter<FontPickerAdapter.FontViewHolder> {

    private LayoutInflater inflater;
    /**
     * Static and shared by all instances; each index is a row position.
     */
    static int fonts[];
    private BaseAction editor;

    /**
     * The loadFonts() call in the this(...) argument fills the static array first; editor is then
     * set and supplies getFontId for highlighting.
     */
    public FontPickerAdapter(final Context context, BaseAction editor) {
        this(context, loadFonts());
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.editor = editor;
    }

    /**
     * Leaves editor unset; onBindViewHolder calls editor.getFontId(), so binding relies on editor
     * being set afterwards, as the public constructor does.
     */
    FontPickerAdapter(final Context context, final int fonts[]) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Array order is row order, and each entry is a font resource id, passed to
     * EditorViews.loadTypeface on bind and to the listener on tap.
     */
    public static int[] loadFonts() {

        fonts = new int[]{
                FontIds.aclonica, FontIds.aguafina_script, FontIds.akronim, FontIds.aldrich, FontIds.alfa_slab_one, FontIds.annie_use_your_telescope,
                FontIds.architects_daughter, FontIds.archivo_black, FontIds.arizonia, FontIds.asset, FontIds.atma_light, FontIds.bangers,
                FontIds.berkshire_swash, FontIds.bonbon, FontIds.bubblegum_sans, FontIds.butcherman, FontIds.carter_one, FontIds.caveat_brush,
                FontIds.chela_one, FontIds.cherry_cream_soda, FontIds.condiment, FontIds.crafty_girls, FontIds.creepster, FontIds.damion,
                FontIds.delius_swash_caps, FontIds.eater, FontIds.faster_one, FontIds.finger_paint, FontIds.flavors, FontIds.fontdiner_swanky,
                FontIds.freckle_face, FontIds.fruktur, FontIds.gloria_hallelujah, FontIds.gochi_hand, FontIds.gorditas, FontIds.homemade_apple,
                FontIds.indie_flower, FontIds.irish_grover, FontIds.jolly_lodger, FontIds.joti_one, FontIds.julee, FontIds.just_me_again_down_here,
                FontIds.kaushan_script, FontIds.knewave, FontIds.leckerli_one, FontIds.lily_script_one, FontIds.lobster_two_bold_italic, FontIds.love_ya_like_a_sister,
                FontIds.macondo_swash_caps, FontIds.metal_mania, FontIds.miltonian_tattoo, FontIds.montserrat_subrayada, FontIds.mrs_sheppards, FontIds.new_rocker,
                FontIds.nosifer, FontIds.oleo_script_swash_caps, FontIds.pacifico, FontIds.permanent_marker, FontIds.petit_formal_script, FontIds.princess_sofia,
                FontIds.racing_sans_one, FontIds.sarina, FontIds.shojumaru, FontIds.sunshiney, FontIds.the_girl_next_door, FontIds.trade_winds, FontIds.vampiro_one,
                FontIds.waiting_for_the_sunrise, FontIds.warnes, FontIds.yatra_one, FontIds.yellowtail, FontIds.zeyada

        };
        return fonts;
    }
    @Override
    public int getItemCount() {
        return fonts.length;
    }

    Context context;
    FontSelectedListener listener;
    /**
     * Holds the text view rather than the row root, because both binding and FontClickListener
     * highlight fontView.
     */
    View selectedView;
    int defaultColor = Color.parseColor("#ffffff");

    public void setFontSelectedListener(FontSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final FontViewHolder holder,  final int position) {
        // The cast requires the color_picker_view id in the font row layout to be a TextView.
        TextView tv = (TextView) holder.fontView;
        tv.setText("Font");
        // Every row shows the same text, so only the typeface tells rows apart; the typeface is
        // requested again on each bind.
        tv.setTypeface(EditorViews.loadTypeface(fonts[position], context));

        // Compares resource ids directly, whereas the color picker compares resolved colors. A
        // match is painted Yellow, the same highlight a tap uses, and the else branch resets
        // recycled rows.
        if (editor.getFontId() == fonts[position]) {
            tv.setBackgroundColor(ContextCompat.getColor(context, ColorRes.Yellow));
            this.selectedView = tv;
        } else {
            tv.setBackgroundColor(defaultColor);
        }
    }

    @Override
    public FontViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = inflater.inflate(LayoutIds.font_picker_item_list, parent, false);
        return new FontViewHolder(v);
    }

    class FontViewHolder extends RecyclerView.ViewHolder {
        View fontView;

        public FontViewHolder(final View itemView) {
            super(itemView);
            // The font row layout reuses the color_picker_view id for its text view.
            fontView = itemView.findViewById(ResourceIds.color_picker_view);
            itemView.setOnClickListener(new FontClickListener(this,
                    FontPickerAdapter.this));
        }
    }

    public interface FontSelectedListener {
        /**
         * Receives the font resource id taken from fonts at the tapped position.
         */
        public void onFontSelected(int stringPosition);
    }
}
