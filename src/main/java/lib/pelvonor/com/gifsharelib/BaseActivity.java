/*
 * Base activity that runs subclass setup in a fixed order: initState, then initViews, then
 * initListeners. After that it loads the play drawable into a static Bitmap that all instances
 * share. Any exception during setup is printed and passed to onError, which does nothing unless a
 * subclass overrides it. GifCursorAdapter calls createItemView to fill in each list row.
 */
package lib.pelvonor.com.gifsharelib;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {
	public static String defaultTable="gmorning";
	public static Bitmap playIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			// If super.onCreate or any init step throws, the remaining steps are skipped and
			// playIcon is left as it was.
			super.onCreate(savedInstanceState);
			initState(savedInstanceState);
			initViews();
			initListeners();

			// The cast throws ClassCastException if the resource is not a BitmapDrawable; the
			// catch below sends that exception to onError.
			BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(DrawableIds.play_new);
			playIcon = drawable.getBitmap();

		}catch(Exception e){
			e.printStackTrace();
            onError(e);
		}
	}

    public void onError(Throwable th){}

	public abstract void initListeners();


	protected abstract void initState(Bundle savedInstanceState);

	protected abstract  void initViews();

	public abstract View createItemView(ViewGroup parent, View convertView, String imagePath, String text, int position);


}
