/*
 * Callback for when a GIF has finished loading, given its URL and a URI.
 */
package lib.pelvonor.com.gifsharelib;

import android.net.Uri;

public interface OnGifReadyListener {
    void onGifReady(String url, Uri uri);
}
