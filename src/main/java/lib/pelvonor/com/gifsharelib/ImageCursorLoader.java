/*
 * A CursorLoader that queries the "imgdata" table of the shared image database in read-only mode
 * on the loader's background thread. It uses the selection, arguments and sort order it was built
 * with and leaves the content URI and projection unused.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.content.CursorLoader;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

class ImageCursorLoader extends CursorLoader {
    final GifListActivity owner;

    ImageCursorLoader(GifListActivity gifListActivity, Context context, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        super(context,uri,projection,selection,selectionArgs,sortOrder);
        owner = gifListActivity;
    }

    @Override
    public Cursor loadInBackground() {
        // Opens a new read-only connection on each load, so GifListActivity.gifDatabase must
        // already be set before the loader starts.
        SQLiteDatabase database = GifListActivity.gifDatabase.openReadOnly();
        return database.query("imgdata", null, getSelection(), getSelectionArgs(), null, null, getSortOrder(), null);
    }
}
