/*
 * Bottom sheet that lists textures from the local image database in a three-column grid and loads
 * the one tapped into the editor. show() stores the editor before adding the fragment, and
 * setupDialog closes at once without it. A tapped item's tag carries the source after the
 * separator: tools in ADD_ACTIONS load it as one bitmap through BitmapLoadListener, others fetch
 * the cached file through GifLoadListener, which decodes every frame. Those listeners post the
 * refresh and dismissal, and SheetDismissCallback dismisses the fragment when the sheet is hidden.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import lib.pelvonor.com.gifsharelib.ImageDatabaseHelper;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.adapters.TextureAdapter;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

import top.defaults.colorpicker.ColorPickerView;

public class TextureDialog extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new SheetDismissCallback (this);

    BaseAction editor;

    private void loadGif (String file) {
        // asBitmap with submit() loads without a view target; the listener stores the result and
        // closes the sheet.
        Glide.with(getContext())
                .asBitmap()
                .load(file)
                .listener(new BitmapLoadListener(this))
                .submit();
    }

    private void selectTexture (String file) {
        // When setTexture returns false nothing loads and only the toast appears; otherwise
        // progress is shown and later hidden by GifLoadListener on every path.
        if (editor.setTexture(file)) {
            editor.getActivity().showProgress("Please Wait.");
            // onlyRetrieveFromCache makes the download fail unless Glide already holds the file in
            // its cache, and that failure then only hides the progress.
            Glide.with(getContext())
                    .download((Object) file)
                    .apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true))
                    .listener(new GifLoadListener(this))
                    .submit();
        } else {
            Toast.makeText(getActivity(), "Already Selected.", Toast.LENGTH_SHORT).show();
        }
    }

    private Cursor queryTextures () {
        String tableName = "texture";
        String imagetype = "imagetype";
        String baseTable = "_table";
        String selection = "";
        String sortBy = "";
        String[] tags = editor.getToolType().getTags();
        // Other tools bind the tags in order: {a, b} selects rows with _table = a and imagetype =
        // b, sorted by ordertop ascending.
        if (editor.getToolType() != EditorAction.ANIMATION_ADD) {
            sortBy = "ordertop ASC";
            selection = "(" + baseTable + " = ? and " + imagetype + " = ?)";
        } else {
            // ANIMATION_ADD filters on the first tag alone, newest _id first, and needs at least
            // one tag or tags[0] throws.
            tags = new String[] {tags[0]};
            sortBy = "_id DESC";
            selection = "(" + baseTable + " = ?)";
        }

        return ImageDatabaseHelper
                .getInstance(getContext())
                .openDatabase(1)
                .query(tableName,
                        null,
                        selection,
                        tags,
                        null,
                        null,
                        sortBy,
                        null);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Made again by the system (a turn), it has no editor to edit, so it closes.
        if (editor == null) {
            dismiss();
            return;
        }

        View view = View.inflate(getContext(), LayoutIds.fragment_texture_dialog, null);
        // The content view's parent, the sheet container holding the BottomSheetBehavior, exists
        // only after setContentView, so the callback and transparent background are set after this
        // call.
        dialog.setContentView(view);
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) view.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(bottomSheetCallback);
        }

        ((View) view.getParent())
                .setBackgroundColor(getResources().getColor(android.R.color.transparent));

        RecyclerView recyclerView = (RecyclerView) view.findViewById(ResourceIds.rvEmoji);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        Cursor cursor = queryTextures();
        // The cursor goes to TextureAdapter together with the editor and this fragment, which
        // implements View.OnClickListener.
        RecyclerView.Adapter adapter = new TextureAdapter(getContext(), cursor, this.editor, this);
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        ColorPickerView colorPicker = new ColorPickerView(editor.getActivity());
        colorPicker.setBackgroundColor(Color.WHITE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void show (BaseAction editor) {
        try {
            // isAdded keeps the same instance from being added twice; the editor is stored before
            // super.show so setupDialog finds it.
            if (!isAdded()) {
                this.editor = editor;
                super.show(editor.getActivity().getSupportFragmentManager(), getTag());
            }
        } catch (Throwable t) {}
    }

    @Override
    public void onClick(View view) {
        // the texture source follows the "pelvonor" separator in the view tag
        String [] params = (view.getTag().toString().split("pelvonor"));
        // The tag must contain "pelvonor", or params[1] throws. Tools in ADD_ACTIONS load one
        // bitmap, and all others decode GIF frames.
        if (EditorAction.ADD_ACTIONS.contains(editor.getToolType()))
            loadGif(params[1]);
        else
            selectTexture(params[1]);
    }
}
