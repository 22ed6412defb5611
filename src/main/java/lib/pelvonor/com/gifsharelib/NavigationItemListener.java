/*
 * Forwards each bottom-navigation selection's item id to GifListActivity.switchSource. It returns
 * true, which tells the navigation view to show the item as selected.
 */
package lib.pelvonor.com.gifsharelib;

import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

class NavigationItemListener implements BottomNavigationView.OnNavigationItemSelectedListener{

    final GifListActivity host ;

    NavigationItemListener(GifListActivity gifListActivity) {
        host = gifListActivity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        host.switchSource(itemId);
        return true;

    }
}
