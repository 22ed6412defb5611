/*
 * File helpers that keep the editor's working files in named subfolders of a cache directory,
 * preferring external cache storage and falling back to internal. The get...File helpers create
 * the folder and add an extension but do not create the file itself. PNG writers, file copies,
 * sorted listings and a FileProvider export read and write those files. Most errors are caught and
 * printed or ignored, so callers see failures only as missing files or null results.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;

public class CacheFiles {

    /**
     * Shared by every decode here and by FrameBorderEditor; inMutable makes decoded bitmaps accept
     * setPixel. Changing these options affects all of those callers.
     */
    public static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    static {
        decodeOptions.inMutable = true;
    }

    /**
     * Copies gifFile under name into the "temp" folder and returns a content URI for the copy. The
     * authority is the package name plus ".provider", which must match a FileProvider declared in
     * the manifest. Returns null when the copy throws.
     */
    public static Uri getShareUri(File gifFile, Context context, String name) {
      File rootDir = CacheFiles.getCacheDirectory(context, "temp");
      if (!rootDir.exists()) {
        rootDir.mkdirs();
      }
      File fileCopy = new File(rootDir.getAbsolutePath(), name);
      Uri result = null;
      try {
        copyStream(gifFile, fileCopy);
        result = FileProvider.getUriForFile(context,context.getApplicationContext().getPackageName()+".provider",fileCopy);
      } catch (IOException e) {
        e.printStackTrace();
      }
      return result;
    }

    /**
     * From API 8 on this is getExternalCacheDir, which can be null when external storage is
     * unavailable. Before that, it builds the conventional package cache path on external storage.
     */
    public static File getExternalCacheRoot(Context context) {
        if (Build.VERSION.SDK_INT >= 8) {
            return context.getExternalCacheDir();
        } else {
            //get the cache directory on external storage
            final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            return new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        }
    }

    /**
     * Uses the external cache root when storage is mounted or not removable and the root is
     * non-null, otherwise the internal cache dir, appending subdir in either case. Only if both
     * are null does it return the package's external cache path without subdir. The directory is
     * not created here.
     */
    public static File getCacheDirectory(Context context, String subdir) {
        // Find the dir to save cached images
        String cachePath;
        String state = Environment.getExternalStorageState();
        File externalRoot;
        if ((Environment.MEDIA_MOUNTED.equals(state) || !isExternalStorageRemovable())
                && (externalRoot = getExternalCacheRoot(context)) != null) {
            cachePath = externalRoot.getPath();
        } else {
            cachePath = null;
        }
        if (cachePath == null) {
            File cacheDirectory = context.getCacheDir();
            if (cacheDirectory != null) {
                cachePath = cacheDirectory.getPath();
            }
        }
        if (cachePath == null) {
            final String defCacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
            return new File(Environment.getExternalStorageDirectory().getPath() + defCacheDir);
        }
        return new File(cachePath + File.separator + subdir);
    }

    /**
     * Deletes the entries that pass filter, or all entries when filter is null; non-empty
     * subfolders survive, since File.delete cannot remove them. Returns null when the folder is
     * missing, and the folder otherwise, even after a caught exception.
     */
    public static File clearDirectory(Context context, String subdir, FileFilter filter) {
        File rootdir = null;
        try {
            rootdir = getCacheDirectory(context, subdir);
            if (!rootdir.exists()) {
                return null;
            }
            File[] files;
            if (filter == null) {
                files = rootdir.listFiles();
            } else {
                files = rootdir.listFiles(filter);
            }
            if (files == null) {
                return rootdir;
            }
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootdir;
    }

    public static File getGifFile(Context context, String gifname, String tempdir) {
        File dir = CacheFiles.getCacheDirectory(context, tempdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!gifname.endsWith(".gif")) {
            gifname = gifname + ".gif";
        }
        File gifcache = new File(dir, gifname);
        return gifcache;
    }

    /**
     * Deletes any existing file, then writes bmp as PNG; the quality value is ignored for this
     * lossless format. Failures are printed and the file is returned regardless, so it may be
     * absent or partial.
     */
    public static File writePng(File pngFile, Bitmap bmp) {
        if (pngFile.exists()) {
            pngFile.delete();
        }
        try {
            FileOutputStream pngOS = new FileOutputStream(pngFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, pngOS);
            pngOS.flush();
            pngOS.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pngFile;
    }

    /**
     * Like writePng, but resolves the name inside the framesdir folder, adds .png when missing,
     * and discards errors silently.
     */
    public static File saveFramePng(String pngname, Bitmap bmp, Context context, String framesdir) {
        File dir = CacheFiles.getCacheDirectory(context, framesdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!pngname.endsWith(".png")) {
            pngname = pngname + ".png";
        }
        File pngFile = new File(dir, pngname);
        if (pngFile.exists()) {
            pngFile.delete();
        }
        try {
            FileOutputStream pngOS = new FileOutputStream(pngFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, pngOS);
            pngOS.flush();
            pngOS.close();
        } catch (Exception ex) {
        }
        return pngFile;
    }

    public static void copyFile(File src, File dest) {
        try {
            FileInputStream in = null;
            FileOutputStream out = null;
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            FileChannel inC = in.getChannel();
            FileChannel outC = out.getChannel();
            // Transfers the whole source through the channels. Any exception is discarded, so dest
            // may be missing or incomplete.
            inC.transferTo(0, inC.size(), outC);
            in.close();
            out.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Before API 9, storage is treated as removable, so getCacheDirectory then uses it only when
     * mounted.
     */
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= 9) {
            return Environment.isExternalStorageRemovable();
        } else {
            return true;
        }
    }

    public static File getJpgFile(Context context, String jpgname, String tempdir) {
        File dir = CacheFiles.getCacheDirectory(context, tempdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!jpgname.endsWith(".jpg")) {
            jpgname = jpgname + ".jpg";
        }
        File jpegFile = new File(dir, jpgname);
        return jpegFile;
    }

    /**
     * Unlike copyFile, this propagates IOException, and it closes both streams either way.
     */
    private static void copyStream(File src, File dest) throws IOException {
        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);

            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            if (in != null) in.close();
            if (out != null) out.close();
        }
    }

    /**
     * Creates the folder if needed and orders its entries with GifFileNameComparator.
     */
    public static File[] listSortedFiles(Context context, String dir, FileFilter filefilter) {
        File fileDir = CacheFiles.getCacheDirectory(context, dir);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File[] files;
        if (filefilter != null) {
            files = fileDir.listFiles(filefilter);
        } else
            files = fileDir.listFiles();
        Arrays.sort(files, new GifFileNameComparator());
        return files;
    }

    /**
     * Returns null for a null name, a missing file or a failed decode; otherwise returns a mutable
     * bitmap.
     */
    public static Bitmap loadPngBitmap(Context context, String pngName, String cacheDir) {
        if (pngName == null) return null;
        File pngFile = CacheFiles.getPngFile(context, pngName, cacheDir);
        if (!pngFile.exists()) return null;
        Bitmap btmp = BitmapFactory.decodeFile(pngFile.getAbsolutePath(), decodeOptions);
        return btmp;
    }

    public static File getPngFile(Context context, String pngname, String framesdir) {
        File dir = CacheFiles.getCacheDirectory(context, framesdir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        if (!pngname.endsWith(".png")) {
            pngname = pngname + ".png";
        }
        File pngFile = new File(dir, pngname);
        return pngFile;
    }

    public static File getFileInDirectory(Context context, String dirname, String fileName) {
        File dir = CacheFiles.getCacheDirectory(context, dirname);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName);
    }

}
