/*
 * Builds list rows from a Cursor with "imageurl" and "quote" columns and lets
 * BaseActivity.createItemView fill in each row's content. getView inflates a new row when there is
 * no recycled view and a layout id was given; otherwise it resets the recycled row. In both cases
 * it shows the row's progress spinner, then reads the cursor row at that position. On any
 * exception it calls the activity's onError and returns the view it has prepared so far.
 */
package lib.pelvonor.com.gifsharelib;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

@SuppressLint("NewApi")
public class GifCursorAdapter extends android.support.v4.widget.SimpleCursorAdapter {
	
	int layoutResId;
	
	BaseActivity activity;
	public GifCursorAdapter(BaseActivity activity,int layout,Cursor c,String[] from,int[] to,int flags){
		super(activity,layout, c, from, to, flags);
		this.activity=activity;
		layoutResId=layout;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		View view = convertView;
		try {
			// With no recycled view and layoutResId of -1, the else branch runs on a null view;
			// the exception this raises is caught and the method returns null.
			if (convertView == null&&layoutResId!=-1) {

				view = activity.getLayoutInflater().inflate(layoutResId, parent, false);
				ProgressBar progress = (ProgressBar) view.findViewById(ResourceIds.progress);
				progress.setVisibility(View.VISIBLE);
				progress.setIndeterminateDrawable(new b.b.a.a.a.c.b_2());

			} else {
				LinearLayout parentl = (LinearLayout) view.findViewById(ResourceIds.firstgif);
				// A recycled row can still carry the background from its earlier item, so it is
				// cleared before the row is reused.
				parentl.setBackgroundResource(0);
				ProgressBar progress = (ProgressBar) view.findViewById(ResourceIds.progress);
				progress.setVisibility(View.VISIBLE);
				progress.invalidate();
			}

			Cursor cursor = getCursor();
			cursor.moveToPosition(position);
			// getColumnIndex returns -1 when a column is missing, and getString then throws; that
			// exception goes to onError.
			String path = cursor.getString(cursor.getColumnIndex("imageurl"));
			String quote = cursor.getString(cursor.getColumnIndex("quote"));
			return activity.createItemView(parent, view, path, quote, position);
		}catch(Exception e){
			activity.onError(e);
		}
		// on failure, hand back the (possibly freshly inflated) row view
		return view;
	}
}
