/*
 * Keeps the app's image database in the file that CacheFiles resolves under "saved", and opens
 * that file by path rather than through SQLiteOpenHelper's own database. The constructor first
 * tries migrateLegacyDatabase. When the file is absent or will not open, it copies the bundled
 * asset of the same name over it. saveImage and deleteImage then each open the file, change
 * "imgdata" rows keyed by _id and _table, and close it.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

public class ImageDatabaseHelper extends SQLiteOpenHelper {


    private final Context appContext;


    /**
     * One name serves as the SQLiteOpenHelper database name, the asset to copy and the file name
     * under "saved".
     */
    public static String databaseName = "ks.db";

    /**
     * Static and reassigned by every constructor, so all helpers and openDatabase calls use the
     * most recently resolved path.
     */
    public static File databaseFile;


    public static synchronized ImageDatabaseHelper getInstance(Context context) {
        return new ImageDatabaseHelper(context);
    }

    private ImageDatabaseHelper(Context context) {
        super(context, databaseName, null, 2);
        databaseFile = CacheFiles.getFileInDirectory(context, "saved", databaseName);
        appContext = context;
        if (databaseFile.exists() && migrateLegacyDatabase(context)) {
            openDatabase(SQLiteDatabase.OPEN_READWRITE).close();
        } else {
            try {
                // getReadableDatabase lets SQLiteOpenHelper run its create or upgrade step before
                // the asset overwrites databaseFile; close then releases that connection.
                this.getReadableDatabase();

                copyStream(appContext.getAssets().open(databaseName));
                close();
                // Opening read-write and closing at once checks that the copied file is usable; an
                // error there escapes the constructor.
                openDatabase(SQLiteDatabase.OPEN_READWRITE).close();
            } catch (IOException mIOException) {
                // An I/O failure while copying the asset is rethrown as an Error, and the helper
                // is not built.
                throw new Error("Error copying database");
            }
        }
    }

    private void copyStream(InputStream inputStream) throws IOException {
        InputStream mInput = inputStream;
        FileOutputStream out = new FileOutputStream(databaseFile);

        byte[] buffer = new byte[1024];
        int size;
        // Overwrites databaseFile from the start, up to 1024 bytes per read; read returns -1 at
        // end of stream, which ends the loop.
        while ((size = mInput.read(buffer)) > 0) {
            out.write(buffer, 0, size);
        }
        out.flush();
        out.close();
        mInput.close();
    }


    public SQLiteDatabase openReadOnly() {
        return openDatabase(SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Each call opens a separate connection that the caller must close, as saveImage and
     * deleteImage do.
     */
    public SQLiteDatabase openDatabase(int mode) {
        return SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, mode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * An upgrade copies the bundled asset over databaseFile again, replacing its current rows;
     * exceptions are only printed.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            this.getReadableDatabase();
            copyStream(appContext.getAssets().open(databaseName));
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveImage(String table, long _id, String imagePath) {
        SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READWRITE);
        upsertImage(table, _id, imagePath, database);
        database.close();
    }

    private void upsertImage(String table, long _id, String imagePath, SQLiteDatabase database) {
        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("_table", table);
        values.put("quote", "https://links.example/share");
        values.put("imageurl", imagePath.trim());
        // Rows match on both _id and _table, so one _id can exist once per table. For example,
        // saving ("saved", 305, " a.gif ") twice updates the same row the second time, storing
        // "a.gif".
        int update = database.update("imgdata", values, "_id=? and _table=?",
                new String[]{_id + "", table});

        // update returns the count of changed rows, and zero means no match, so only then is a row
        // inserted.
        if (update == 0) {
            database.insert("imgdata", null, values);
        }
    }

    public void deleteImage(String table, long _id, String imagePath) throws JSONException {
        SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READWRITE);

        ContentValues values = new ContentValues();
        values.put("_id", _id);
        values.put("_table", table);
        values.put("quote", "https://links.example/share");
        values.put("imageurl", imagePath.trim());
        database.delete("imgdata",
                "_id=? and _table=?", new String[]{_id + "", table});
        database.close();
    }

    /**
     * Adds one "saved" row per file that passes GifFileFilter, writing into the given database
     * rather than databaseFile; each _id is the file's name, which the editor gives it and delete reads.
     */
    private void importSavedFiles(SQLiteDatabase database) {
        File[] files = CacheFiles.listSortedFiles(appContext, "saved", new GifFileFilter(this));
        for (int i = 0; i < files.length; i++) {
            // The _id is the file name without ".gif", so "305.gif" gives 305. A name that is not
            // a number after that throws NumberFormatException.
            upsertImage("saved", Long.valueOf(files[i].getName().replace(".gif", "")), files[i].getAbsolutePath(), database);
        }
    }

    private static boolean hasImages(SQLiteDatabase database) {
        boolean exists;
        try {
            Cursor c = database.rawQuery("SELECT  * FROM imgdata", null);
            // Any row at all counts; a failing query, such as one on a missing imgdata table,
            // counts as no images.
            if (c.getCount() > 0) {
                exists = true;
            } else {
                exists = false;
            }
            c.close();
        } catch (Throwable t) {
            exists = false;
        }
        return exists;
    }


    // Replaces the local copy with a pending database named in the preferences, then reports whether the local copy opens.
    private boolean migrateLegacyDatabase(Context context) {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String patchfile = prefs.getString("latestdb", null);
            if (patchfile != null) {
                SharedPreferences.Editor editor = prefs.edit();
                // The key is cleared and committed before the patch is opened, so a patch that
                // fails is not tried again on a later start.
                editor.putString("latestdb", null);
                editor.commit();
                SQLiteDatabase patch = SQLiteDatabase.openDatabase(patchfile, null, SQLiteDatabase.OPEN_READWRITE);
                // Only a patch with rows is installed. Saved GIF files are added to it first, and
                // then it is copied over databaseFile. An empty patch is just closed.
                if (patch != null && hasImages(patch)) {
                    importSavedFiles(patch);
                    patch.close();
                    this.getReadableDatabase();
                    File patchdb = new File(patchfile);
                    copyStream(new FileInputStream(patchdb));
                    close();
                } else if (patch != null) {
                    patch.close();
                }
                File patchdb = new File(patchfile);
                // The patch file is deleted whether or not it was installed, unless an exception
                // ended the block earlier.
                patchdb.delete();
            }
        } catch (Exception e) {
        }

        SQLiteDatabase checkdb = null;
        boolean databasenotinstalled;
        try {
            // The result depends only on whether databaseFile now opens read-only; an exception
            // leaves it false.
            checkdb = SQLiteDatabase.openDatabase(databaseFile.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            databasenotinstalled = false;
        } catch (Exception e) {
            databasenotinstalled = true;
            Log.v("db log", "database does't exist");
        }
        if (checkdb != null) {
            checkdb.close();
            databasenotinstalled = false;
        }
        return !databasenotinstalled;


    }
}
