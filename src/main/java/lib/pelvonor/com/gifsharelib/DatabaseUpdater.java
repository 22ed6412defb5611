/*
 * Checks a remote server for a newer database at most once per update interval and, when one is
 * offered, downloads it into the cache and records it in the default shared preferences.
 * checkForUpdate reads the last-update time and stored version, copies the version into the static
 * currentVersion, and starts the task. doInBackground then asks the server using that version and
 * the package name, splits the reply into a version and a download URL, and passes both to
 * downloadDatabase. The preference keys "lastdbupdate", "currentVersion" and "latestdb" carry
 * state from one run to the next.
 */
package lib.pelvonor.com.gifsharelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class DatabaseUpdater  extends AsyncTask<Boolean, Void, Boolean>{

    
    Context context;
    /**
     * Static so that checkForUpdate can hand the stored version to the background task, and shared
     * by every instance.
     */
    static String currentVersion="0";
    DatabaseUpdater(Context context) {
        this.context = context;
    }
    
    private String fetchUpdateInfo() {
        try {
            // The request URL is the server2 string resource followed by the version, then "&pkg="
            // and the package name, so version "3" ends in "3&pkg=" plus the package.
            HttpGet httpget = new HttpGet(context.getResources().getString(StringIds.server2)+currentVersion+"&pkg="+context.getPackageName());
            
             
            ResponseHandler<String> responseHandler = new BasicResponseHandler();
            HttpClient httpclient = new DefaultHttpClient();
            return httpclient.execute(httpget, responseHandler);
        } catch(Exception e) {
            // Any failure returns null, including a status of 300 or higher, because
            // BasicResponseHandler throws on those; doInBackground then skips the download.
            return null; 
        }
    }

    /**
     * One week in milliseconds: 1000*60*60*24*7 = 604,800,000.
     */
    static Long updateInterval = 1000L*60*60*24*7;
    
    public static  void checkForUpdate(Context context) {
         SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
         long now = Calendar.getInstance().getTimeInMillis();
         // With no stored time the default is 0, so the first call always starts a check.
         if(now >(pref.getLong("lastdbupdate", 0) + updateInterval)) {
            // This must be set before execute so that the background thread sends the stored
            // version.
            currentVersion = pref.getString("currentVersion", "0");
            new DatabaseUpdater(context).execute();
         }
        
    }
    
    private void downloadDatabase(String downloadPath, String version) {
        try {
            HttpGet httpget = new HttpGet(downloadPath);
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(httpget);
            
            response.getStatusLine();
            HttpEntity entity = response.getEntity();
            // Only a present entity with status 200 is saved; otherwise no preference changes and
            // the next checkForUpdate tries again.
            if (entity != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                entity.getContentLength();
                InputStream is = entity.getContent();
                // The timestamp in the name keeps each download from overwriting an earlier
                // database file.
                File dbFile = CacheFiles.getFileInDirectory(context, "saved", System.currentTimeMillis()+".db");
                dbFile.deleteOnExit();
                FileOutputStream dbos = new FileOutputStream(dbFile);
             
                int read;
                byte[] buffer = new byte[1024];
                while ((read = is.read(buffer)) > 0) {
                    dbos.write(buffer,0, read);
                }
                
                dbos.flush();
                dbos.close();
                is.close();
                
                // Preferences are written only after the file is fully written and closed, so
                // "latestdb" never points at a partial file and "lastdbupdate" moves forward only
                // on success.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("latestdb", dbFile.getAbsolutePath());
                editor.putString("currentVersion", version);
                editor.putLong("lastdbupdate", Calendar.getInstance().getTimeInMillis());
                editor.commit();
             

            }
            
        } catch(Exception e) {
           
        }
           
        
    }
    
    
    
    @Override
    protected Boolean doInBackground(Boolean... params) {
        try {
           String result = fetchUpdateInfo();
           if(result != null) {
               // The reply must be a version, then "akarts", then the URL; for example, "5akarts"
               // followed by a URL gives version "5". Any other number of pieces returns false
               // with no download.
               String split[] = result.split("akarts");
               if(split.length !=2) return false;
                downloadDatabase(split[1], split[0]);
           }
        } catch(Throwable e) {
            return false;
        }
        // True means only that no Throwable escaped, even when there was no reply.
        return true;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
         
    }
}
