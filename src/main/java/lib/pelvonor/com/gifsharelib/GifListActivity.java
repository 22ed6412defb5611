/*
 * Shows rows of a local image database in a grid or a list, switched by the bottom navigation, and
 * opens, edits, deletes or shares an item when it is tapped. The query field names the table to
 * show; switchSource and onQueryTextChange change it and restart loader 0, whose onCreateLoader
 * turns it into a where clause, and onLoadFinished hands the cursor to the adapter. Whichever of
 * listView and gridView is visible is the mode flag that createItemView and onClick read. Every
 * item view and button carries a "url_devider_quote" tag that onClick splits back apart.
 */
package lib.pelvonor.com.gifsharelib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.EditorHost;

import org.json.JSONException;

public abstract class GifListActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, SearchView.OnQueryTextListener, View.OnClickListener, EditorHost.EditListener{

    /**
     * Null means no table filter at all; onResume replaces this start value through switchSource
     * when the selected navigation item is one of the three sources.
     */
    String query="gmorning";
    GifCursorAdapter cursorAdapter;
    ListView listView;
    GridView gridView;
    /**
     * Static and shared. It is reassigned in initState and onResume, and closed in onBackPressed.
     */
    public static ImageDatabaseHelper gifDatabase;
    InterstitialAd interstitialAd;
    protected BottomNavigationView bottomNavigation;

    public abstract void setupAdapter();

    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener=new NavigationItemListener(this);

    /**
     * The listener is set before show() so it receives this ad's events; if anything throws, the
     * trace is printed and the intent is not started here.
     */
    private void showAdThenOpen(InterstitialAd ad, final Intent newIntent, final Activity activity) {

        try {
            ad.setAdListener(new AdLaunchListener(this,newIntent,activity));
            ad.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Maps a navigation id to a table: grid gives defaultTable, templates gives "giftemplates" and
     * saved gives "saved". Any other id leaves the query, the loader and the views unchanged.
     */
    void switchSource(int id){
        String newQuery=null;
        if(id==ResourceIds.grid)
            newQuery=defaultTable;
        else if(id==ResourceIds.templates) {
            newQuery = "giftemplates";
        }
        else if(id==ResourceIds.saved)
            newQuery="saved";


        if(id==ResourceIds.grid || id==ResourceIds.templates || id==ResourceIds.saved) {
            query = newQuery;
            // Restarting discards the old loader, so onCreateLoader runs again and builds its
            // filter from the new query.
            getLoaderManager().restartLoader(0, null, this);
            if(id==ResourceIds.grid){
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
            else if(id==ResourceIds.templates) {
                listView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
            else if(id==ResourceIds.saved){
                // Saved items use the list, the only mode whose rows have share, edit and delete
                // controls.
                listView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Builds a row for the current mode, read from listView's visibility. In list mode each button
     * gets the tag and starts hidden with no listener, so a reused view keeps nothing from its
     * previous row; the row view then goes to ShareControlsCallback. In grid mode only grid_image
     * is shown.
     */
    @Override
    public View createItemView(ViewGroup parent, View view, String url, String quote, int position) {



        ImageView imageView =null;
        if(listView.getVisibility()==View.VISIBLE) {
            view.findViewById(ResourceIds.grid_image).setVisibility(View.GONE);
            view.findViewById(ResourceIds.imageViewidContailber).setVisibility(View.VISIBLE);
            imageView = view.findViewById(ResourceIds.imageViewid);
            imageView.setVisibility(View.VISIBLE);
            final View shareButton = view.findViewById(ResourceIds.shareg);
            // For example url "a.gif" and quote "hi" give the tag "a.gif_devider_hi", which
            // onClick splits back into both parts.
            shareButton.setTag(url + "_devider_" + quote);
            shareButton.setOnClickListener(null);
            shareButton.setVisibility(View.GONE);


            final View shareWhatsAppbutton = view.findViewById(ResourceIds.sharewhatsappg);
            shareWhatsAppbutton.setTag(url + "_devider_" + quote);
            shareWhatsAppbutton.setOnClickListener(null);
            shareWhatsAppbutton.setVisibility(View.GONE);



            final View edit=view.findViewById(ResourceIds.edit);
            edit.setTag(url+"_devider_"+quote);
            edit.setOnClickListener(null);
            edit.setVisibility(View.GONE);

            final View delete=view.findViewById(ResourceIds.delete);
            delete.setTag(url+"_devider_"+quote);
            delete.setOnClickListener(null);
            delete.setVisibility(View.GONE);
        }
        else{
            view.findViewById(ResourceIds.imageViewid).setVisibility(View.GONE);
            view.findViewById(ResourceIds.imageViewidContailber).setVisibility(View.GONE);
            view.findViewById(ResourceIds.edit).setVisibility(View.GONE);
            view.findViewById(ResourceIds.delete).setVisibility(View.GONE);
            imageView = view.findViewById(ResourceIds.grid_image);
            imageView.setVisibility(View.VISIBLE);
        }

        // True in list mode, which selects the GIF-or-thumbnail choice inside ImageLoader.
        ImageLoader.loadGifOrThumbnail(listView.getVisibility()==View.VISIBLE, url, imageView, this,new ShareControlsCallback(this,view));


        view.setTag(url+"_devider_"+quote);
        view.setOnClickListener(this);

        return view;
    }


    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {


        try {
            // Any exception from the swap is ignored, so a failed swap leaves the old cursor
            // showing.
            cursorAdapter.swapCursor(data);
        }catch (Exception ignored){}
    }


    @Override
    protected void initState(Bundle savedInstanceState) {
        // initListeners looks up its views in this layout, so this step has to come first.
        setContentView(LayoutIds.activity_money);
        bottomNavigation=findViewById(ResourceIds.navigation);
        bottomNavigation.setOnNavigationItemSelectedListener(navigationListener);
        gifDatabase = ImageDatabaseHelper.getInstance(this);
    }


    /**
     * The ad is shown only if it has finished loading; otherwise the intent starts at once, and a
     * null intent is simply dropped.
     */
    public void openWithAd(Intent newIntent) {
        if(interstitialAd!=null && interstitialAd.isLoaded())
            showAdThenOpen(interstitialAd,newIntent,this);
        else {
            if(newIntent!=null)
                startActivity(newIntent);
        }
    }

    @Override
    public void initViews() {
        AdView adView= (AdView) findViewById(ResourceIds.adView2);
        adView.loadAd(new AdRequest.Builder().build());


        MobileAds.initialize(this, getString(StringIds.ad_unit_id_app_id));

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(StringIds.ad_unit_id_full));
        AdRequest adRequest = new AdRequest.Builder().build();


        // Loading is asynchronous, which is why openWithAd checks isLoaded before showing.
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // The shared helper is closed before the activity finishes, and onResume fetches it again.
        gifDatabase.close();
        super.onBackPressed();
        finish();
    }

    /**
     * For example "a.gif_devider_" splits into ["a.gif", ""], so params[1] is the empty quote.
     */
    @Override
    public void onClick(View v) {

        // The -1 keeps an empty quote as the second part.
        String[] params = ((String)v.getTag()).split("_devider_", -1);

            // In grid mode every tap, whichever view sent it, opens the detail screen, possibly
            // after an ad.
            if (gridView.getVisibility() == View.VISIBLE) {
                Intent intent = new Intent(this, GifDetailActivity.class);
                intent.putExtra("url", params[0]);
                intent.putExtra("quote", params[1]);
                openWithAd(intent);
            } else {
                int id = v.getId();
                // The two share buttons go to the cache download below; edit and delete are
                // handled here.
                if (ResourceIds.shareg != id && ResourceIds.sharewhatsappg!= id) {
                    if (ResourceIds.edit == id) {
                        Intent intent = new Intent(this, EditImageActivity.class);
                        intent.putExtra("type", "gif");
                        intent.putExtra("gifurl", params[0]);
                        startActivity(intent);
                    } else if (ResourceIds.delete == id) {
                        // The row id comes from the file name, so "123.gif" gives 123. The
                        // database row is removed before the file, and the loader is then
                        // restarted to refresh the list.
                        File file = new File(params[0]);
                        if (file.exists()) {
                            try {
                                gifDatabase.deleteImage("saved", Long.valueOf(file.getName().replace(".gif", "")), params[0]);
                                file.delete();
                                getLoaderManager().restartLoader(0, null, this);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                } else {
                    // onlyRetrieveFromCache fetches the file from Glide's cache with no network
                    // request, and the clicked id tells ShareImageListener which share to run.
                    Glide.with(getApplicationContext()).download((Object) params[0]).apply(new com.bumptech.glide.request.RequestOptions().onlyRetrieveFromCache(true)).listener(new ShareImageListener(this, id, params)).submit();
                }
            }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String sort=null;
        String where = null;
        String[] whereArgs = null;
        if(query!=null){
            if (query.equalsIgnoreCase("giftemplates")) {
                where = "(_table = ?" + " or _table = ?)";
                whereArgs = new String[]{query,"imgtemplates"};
            }else {
                where = "(_table = ?" + ")";
                whereArgs = new String[]{query};
            }
        }
        sort="_id DESC";
        return new ImageCursorLoader(this, this, null, null, where, whereArgs, sort);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        try {
            cursorAdapter.swapCursor(null);
        }catch (Exception ignored){}
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onQueryTextChange(String query) {
        // Empty search text becomes null, so the next load has no table filter.
        this.query= TextUtils.isEmpty(query)? null:query;
        getLoaderManager().restartLoader(0, null, this);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        gifDatabase = ImageDatabaseHelper.getInstance(this);

        // Reapplies the selected source, which restores both the query and which view is visible.
        switchSource(bottomNavigation.getSelectedItemId());
    }


    @Override
    public void initListeners() {

        listView = findViewById(ResourceIds.giflist);
        gridView = findViewById(ResourceIds.gifgrid);
        setupAdapter();
        listView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        String[] from = new String[0];
        // One adapter backs both views, with no column mapping, since createItemView builds every
        // row.
        cursorAdapter = new GifCursorAdapter(this, LayoutIds.grid_item, null, from, null, 0);
        listView.setAdapter(cursorAdapter);
        gridView.setAdapter(cursorAdapter);
        // Loader id 0 is the one that switchSource, onQueryTextChange and delete later restart.
        getLoaderManager().initLoader(0, null, this);

    }



}
