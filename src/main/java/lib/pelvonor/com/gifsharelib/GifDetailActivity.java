/*
 * Shows one GIF taken from the "url" intent extra. ImageLoader loads it into an ImageView and is
 * handed a GifReadyCallback that holds the progress bar. The screen also loads a banner ad and
 * offers two send actions of type image/gif, both of which read shareUri. The share, sharewhatsapp
 * and edit views are set to GONE in initListeners, and nothing in this class makes them visible
 * again.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class GifDetailActivity extends BaseActivity {

    String gifUrl;
    String quote;

    Uri shareUri = null;

    @Override
    public View createItemView(final ViewGroup parent, final View convertView, final String text0,
            final String text1, final int id) {
        // Returns null, so this screen supplies no item views.
        return null;
    }

    @Override
    protected void initState(final Bundle savedState) {
        setContentView(LayoutIds.gif_detail_view);
        gifUrl = getIntent().getStringExtra("url");
        quote = getIntent().getStringExtra("quote");

        ((ImageView)findViewById(ResourceIds.share)).setOnClickListener(new ShareClickListener(this));

        ((ImageView)findViewById(ResourceIds.sharewhatsapp)).setOnClickListener(new WhatsAppClickListener(this));

    }

    @Override
    public void initViews() {
        final AdView adView = (AdView)findViewById(ResourceIds.adView1);
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly, without calling super.onBackPressed().
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enabled each time the activity returns to the foreground, so a disabled state set
        // elsewhere does not survive a pause.
        findViewById(ResourceIds.edit).setEnabled(true);
    }

    public void onShare(final View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/gif");
        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        // Lets the receiving app read the URI in EXTRA_STREAM without holding its own permission
        // for it.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        final Intent chooserIntent = Intent.createChooser(shareIntent, "");

        // startActivity throws ActivityNotFoundException when nothing handles the intent. The
        // exception is caught, so the tap does nothing instead of crashing the activity.
        try {
            startActivity(chooserIntent);
        } catch (final ActivityNotFoundException ex) {
        }
    }

    @Override
    public void initListeners() {

        final ProgressBar progressBar = (ProgressBar)findViewById(ResourceIds.progress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminateDrawable(new b.b.a.a.a.c.b_2());

        findViewById(ResourceIds.share).setVisibility(View.GONE);
        findViewById(ResourceIds.sharewhatsapp).setVisibility(View.GONE);
        findViewById(ResourceIds.edit).setVisibility(View.GONE);

        final ImageView view = (ImageView)findViewById(ResourceIds.imageViewid);
        final ImageView editView = (ImageView)findViewById(ResourceIds.edit);
        editView.setEnabled(true);
        editView.setOnClickListener(new EditClickListener(this));
        ImageLoader.loadGif(gifUrl, view, this, new GifReadyCallback(this, progressBar), null);

    }

    public void whatsAppShare(final View view) {
        final Intent shareIntent = new Intent("android.intent.action.SEND");

        shareIntent.setType("image/gif");
        // setPackage limits delivery to that one package, so startActivity throws when the package
        // is not installed. The catch below turns that case into a silent no-op.
        shareIntent.setPackage("com.whatsapp");

        shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(shareIntent);
        } catch (final ActivityNotFoundException ex) {
        }
    }

}
