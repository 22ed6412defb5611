/*
 * Static helpers that the editor's UI and worker code call. Worker threads report progress through
 * postFrameLoaded and postMessage, which wrap the update in FrameLoadedUpdater or MessageUpdater
 * and post it to the activity's UI thread. The dialog builders inflate a layout and show it, then
 * pass the shown AlertDialog and the BaseAction to click listeners so that each listener can act
 * and then dismiss the dialog. createPreviewPopup copies the shared sample GIF into the saved set,
 * records the copy, and shows the sample in a popup with share and close buttons.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.FileFilter;

import lib.pelvonor.com.gifsharelib.DrawableIds;
import lib.pelvonor.com.gifsharelib.ImageDatabaseHelper;
import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;

/**
 * View helpers for the editor: typeface loading, popups, color dialogs, and
 * message posting.
 */
public class EditorViews {

    /**
     * Tries the font resource first. If that lookup throws, it falls back to the asset default.ttf
     * through the application context, and if that fallback throws as well, the error is rethrown
     * to the caller. If the resource lookup returns null, the last line loads the same asset
     * through the given context.
     */
    public static Typeface loadTypeface(int fontRes, Context context) {
        //Load Font
        Typeface typeface;
        try {
            try {
                typeface = android.support.v4.content.res.ResourcesCompat.getFont(context, fontRes);
                if (typeface != null)
                    return typeface;
            } catch (Throwable e) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "default.ttf");
                if (typeface != null)
                    return typeface;
            }
        } catch (Throwable e) {
            Typeface.createFromAsset(context.getAssets(), "default.ttf");
            throw e;
        }
        return Typeface.createFromAsset(context.getAssets(), "default.ttf");
    }

    /**
     * Builds the preview popup, shows it centered over the dashboard view and returns it. The GIF
     * shown is the file named share in the samples directory; if copying that file fails, a toast
     * reports it and the popup is still shown.
     */
    public static PopupWindow createPreviewPopup(EditImageActivity activity) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(LayoutIds.gif_displayl_view, null);
        PopupWindow mPopupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ImageView imageView = popupView.findViewById(ResourceIds.imageViewid);
        ProgressBar progress = (ProgressBar) popupView.findViewById(ResourceIds.progress2);
        // The spinner stays visible until ProgressHidingListener hides it, whether Glide's load
        // succeeds or fails.
        progress.setVisibility(View.VISIBLE);
        b.b.a.a.a.b.q circle = new b.b.a.a.a.c.a_2();
        circle.b(Color.RED);
        progress.setIndeterminateDrawable(circle);
        ImageView share = popupView.findViewById(ResourceIds.share);
        ImageView sharewhatsapp = popupView.findViewById(ResourceIds.sharewhatsapp);
        ImageView close = popupView.findViewById(ResourceIds.close);
        File shareFile = CacheFiles.getGifFile(activity, "share", "samples");
        try {
            // The same millisecond value names the saved copy and is stored with its database
            // record, so the file name and the record carry one key.
            long millis = System.currentTimeMillis();
            File dst = CacheFiles.getGifFile(activity, String.valueOf(millis), "saved");
            CacheFiles.copyFile(shareFile, dst);
            ImageDatabaseHelper.getInstance(activity).saveImage("saved", millis, dst.getAbsolutePath());
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
            SharedPreferences.Editor edit = sharedPref.edit();
            // The isnew flag is set only after the copy and the database insert succeed; commit
            // writes it to the default preferences synchronously.
            edit.putBoolean("isnew", true);
            edit.commit();
        } catch (Exception ex) {
            Toast.makeText(activity, "Unable to save.", Toast.LENGTH_LONG).show();
        }

        // Disk and memory caching are both off, so Glide decodes the share file afresh on each
        // call instead of serving an earlier decode for the same path.
        RequestBuilder req =
                Glide.with(activity)
                        .asGif()
                        .load(shareFile)
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .apply(RequestOptions.skipMemoryCacheOf(true))
                        .priority(Priority.IMMEDIATE);

        req.listener(new ProgressHidingListener(progress)).into(imageView);

        mPopupWindow.showAtLocation((View) activity.findViewById(ResourceIds.dashboard), Gravity.CENTER, 0, 0);
        // Both share buttons send the sample share file, not the timestamped copy saved above.
        share.setOnClickListener(new ShareClickListener(shareFile, activity));
        sharewhatsapp.setOnClickListener(new ShareWhatsAppClickListener(shareFile, activity));
        close.setOnClickListener(new DismissOnClick(mPopupWindow));
        return mPopupWindow;
    }

    /**
     * Clears the samples directory, which holds the share file read by createPreviewPopup, through
     * CacheFiles with no filter.
     */
    public static void clearSamples(Context context) {
        CacheFiles.clearDirectory(context, "samples", (FileFilter) null);
    }

    /**
     * Called from a loading thread. The bitmap is used later on the UI thread by
     * FrameLoadedUpdater, and only errors from posting the update are caught here.
     */
    public static void postFrameLoaded(EditImageActivity activity, Bitmap bitmap, int loadedCount, int totalCount, int delay) {
        try {
            activity.runOnUiThread(new FrameLoadedUpdater(activity, loadedCount, totalCount, bitmap, delay));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lets worker threads, such as the per-frame callbacks, change the progress dialog text;
     * MessageUpdater applies the text on the UI thread.
     */
    public static void postMessage(EditImageActivity activity, final String s) {
        activity.runOnUiThread(new MessageUpdater(activity, s));
    }


    /**
     * Shows a dialog with a color option and a texture option, plus a transparent option for the
     * two body tool types only.
     */
    public static void showColorDialog(final BaseAction option) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(option.getActivity());
        builder1.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) option.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutIds.color_option, null);
        builder1.setView(root);

        // By default the swatch and the texture preview use the body color and texture; the two
        // border tool types switch them to the stroke color and border texture. Either color reads
        // 0 as unset and shows yellow.
        Object texture = option.getTextureUrl();
        int currklr = option.getColor() == 0 ? Color.YELLOW : option.getColor();
        if (option.getToolType() == EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE || option.getToolType() == EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE) {
            texture = option.getBorderTexture();
            currklr = option.getStrokeColor() == 0 ? Color.YELLOW : option.getStrokeColor();
        }
        GradientDrawable drawable = (GradientDrawable) root.findViewById(ResourceIds.coloroptionColor).getBackground();
        drawable.setColor(currklr);
        ImageView textureColor = root.findViewById(ResourceIds.textureoptionColor);
        // When no texture is set, the drawable DrawableIds.texture is loaded as the preview.
        Glide.with(option.getActivity())
                .asGif()
                .load(texture == null ? Integer.valueOf(DrawableIds.texture) : texture)
                .apply(new RequestOptions().centerCrop())
                .into(textureColor);
        // The dialog is shown before the listeners are created because each listener needs this
        // AlertDialog instance to dismiss it.
        AlertDialog alert11 = builder1.show();
        View.OnClickListener textureOptionClick = new TextureOptionClick(option, alert11);
        View.OnClickListener colorOptionClick =
                new ColorOptionClick(option, alert11);
        root.findViewById(ResourceIds.textureoption).setOnClickListener(textureOptionClick);
        root.findViewById(ResourceIds.coloroption).setOnClickListener(colorOptionClick);
        // For any tool type other than the two body types, the transparent option is hidden
        // instead of wired.
        if (option.getToolType() == EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE || option.getToolType() == EditorAction.BRUSH_BODY_COLOR_OR_TEXTURE) {
            View.OnClickListener
                    transparentOptionClick =
                    new TransparentOptionClick(option, alert11);
            root.findViewById(ResourceIds.transparentoption).setOnClickListener(transparentOptionClick);
        } else root.findViewById(ResourceIds.transparentoption).setVisibility(View.GONE);
    }

    /**
     * Opens the colorpicker library's dialog starting at currklr, with Choose and Cancel labels;
     * the action is passed in the final chained call.
     */
    public static void showColorPicker(final BaseAction option, int currklr) {
        top.defaults.colorpicker.i.a_2 dialog =
                new top.defaults.colorpicker.i.a_2(option.getActivity());
        dialog.a(currklr);
        dialog.b(true);
        dialog.a(true);
        dialog.b("Choose");
        dialog.a("Cancel");
        dialog.c(true);
        dialog.d(true);
        dialog.a().a(option);
    }

    /**
     * Shows the save choices Normal, Screen and Overlay. Each choice gets its own listener, which
     * receives the shown dialog and the action.
     */
    public static void showSaveDialog(final BaseAction option) {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(option.getActivity());
        builder1.setCancelable(true);
        LayoutInflater inflater = (LayoutInflater) option.getActivity().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(LayoutIds.save_option, null);
        builder1.setView(root);
        AlertDialog alert11 = builder1.show();

        View.OnClickListener topListener = new TopClickListener(alert11, option);
        View.OnClickListener screenListener = new ScreenClickListener(alert11, option);
        View.OnClickListener overlayListener = new OverlayClickListener(alert11, option);
        root.findViewById(ResourceIds.saveastop).setOnClickListener(topListener);
        root.findViewById(ResourceIds.savescreen).setOnClickListener(screenListener);
        root.findViewById(ResourceIds.saveovverlay).setOnClickListener(overlayListener);

        TextView aboveTxt = root.findViewById(ResourceIds.saveastoptxt);
        TextView screenTxt = root.findViewById(ResourceIds.savescreentxt);
        TextView overlayTxt = root.findViewById(ResourceIds.saveovverlaytxt);
        // Brush actions get plain labels; every other action type gets labels that mention text.
        if (option instanceof BrushEditAction) {
            aboveTxt.setText("Add as Normal");
            screenTxt.setText("Add as Screen");
            overlayTxt.setText("Add as Overlay");
        } else {
            aboveTxt.setText("Add Text as Normal");
            screenTxt.setText("Add Text as Screen");
            overlayTxt.setText("Add Text as Overlay");
        }
    }
}
