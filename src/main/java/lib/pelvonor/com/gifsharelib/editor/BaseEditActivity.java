/*
 * Shared base for the editor screens. onCreate starts loading an interstitial ad. A back press
 * clears the sample files and then either shows that ad, finishing the activity once it closes, or
 * finishes at once when no ad is ready. onResume reloads the edited bitmap, or the original, into
 * the editor view whenever one is found. It also supplies a spinner progress dialog, a fullscreen
 * helper and empty layer callbacks for subclasses.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Window;
import android.view.WindowManager;

import b.b.a.a.a.b.q;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import lib.pelvonor.com.gifsharelib.StringIds;
import lib.pelvonor.com.gifsharelib.editor.adapters.ToolsAdapter;
import lib.pelvonor.com.gifsharelib.editor.frames.BitmapEffects;
import lib.pelvonor.com.gifsharelib.editor.frames.EditorViews;
import lib.pelvonor.com.gifsharelib.editor.mainlib.PhotoEditor;
import lib.pelvonor.com.gifsharelib.editor.mainlib.EditorItemType;
import lib.pelvonor.com.gifsharelib.editor.mainlib.PhotoEditorListener;
import lib.pelvonor.com.gifsharelib.editor.mainlib.PhotoEditorView;
import lib.pelvonor.com.gifsharelib.editor.ui.BrushDialog;
import lib.pelvonor.com.gifsharelib.editor.ui.TextureDialog;

public abstract class BaseEditActivity extends AppCompatActivity implements PhotoEditorListener, EditorHost.DashboardHost {

    public BrushDialog brushDialog;
    public TextureDialog textureDialog;
    public RecyclerView toolsRecycler;
    public ToolsAdapter toolsAdapter;
    public PhotoEditorView photoEditorView;
    public PhotoEditor photoEditor;
    public ProgressDialog progressDialog;
    /**
     * Created and loaded in initAds; null only before onCreate has run.
     */
    InterstitialAd interstitialAd;
    protected ConstraintLayout rootLayout;

    /**
     * The close listener is set before show, so dismissing the ad is what finishes this activity.
     */
    private void showFullAd(InterstitialAd mInterstitialAd, Activity activity) {
        try {
            mInterstitialAd.setAdListener(new AdCloseListener(this));
            mInterstitialAd.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a new non-cancelable spinner dialog on every call and keeps it in progressDialog, so
     * dismissProgress closes only the latest one.
     */
    public void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        q spinner = new b.b.a.a.a.c.a_2();
        spinner.b(Color.RED);
        progressDialog.setIndeterminateDrawable(spinner);
        progressDialog.show();
    }

    @Override
    public void onLayerAdded(EditorItemType editorItemType) {

    }

    @Override
    public void onLayerAddedAt(EditorItemType editorItemType, int index) {

    }

    @Override
    public void onLayerRemoved(EditorItemType editorItemType) {

    }

    /**
     * isLoaded stays false until the ad request has finished loading, so an early back press skips
     * the ad and finishes directly.
     */
    public void showAdOrFinish() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            showFullAd(interstitialAd, this);
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Sample files are cleared before leaving, whichever exit path follows.
        EditorViews.clearSamples(this);
        showAdOrFinish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAds();
    }

    /**
     * photoEditorView is assigned by subclasses, so it may still be null here; a null bitmap
     * leaves the current image in place.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();
            Bitmap loadedBitmap = BitmapEffects.loadEditedOrOriginal(this);
            if (loadedBitmap != null && photoEditorView != null) {
                photoEditorView.getSource().setImageBitmap(loadedBitmap);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Both ids come from string resources; the request starts here so the ad can be ready by the
     * time back is pressed.
     */
    public void initAds() {
        MobileAds.initialize(this, getString(StringIds.ad_unit_id_app_id));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(StringIds.ad_unit_id_full));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);// Load ads into Interstitial Ads
    }

    /**
     * Must run before setContentView, since a window feature cannot be requested once content has
     * been added.
     */
    public void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
