/*
 * Groups the callback interfaces that let the editor reach the screens that open it and the owners
 * of its dashboards; none of them hold state.
 */
package lib.pelvonor.com.gifsharelib.editor;

import android.view.View;

/**
 * The parties around the editor: the screens that open it and the hosts of its dashboards.
 */
public interface EditorHost {

    /**
     * A screen whose items can be opened in the editor.
     */
    interface EditListener {
    }

    /**
     * Owner of a dashboard that DashboardController shows. It gives the editor activity and is told
     * when its dashboard view has been inflated and added.
     */
    interface DashboardHost {

        EditImageActivity getActivity();

        void onDashBoardLoaded(View view);
    }
}
