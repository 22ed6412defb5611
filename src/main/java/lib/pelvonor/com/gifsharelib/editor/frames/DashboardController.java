/*
 * Keeps one inflated dashboard panel at a time inside the activity's dashboard LinearLayout and
 * remembers which DashboardType it shows. showDashboard removes the old panel, adds a newly
 * inflated one, then hands it to the host or, for the main dashboard, to the activity so listeners
 * can be attached. The is...Dashboard queries read the remembered type, so they reflect the last
 * successful swap.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import lib.pelvonor.com.gifsharelib.LayoutIds;
import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.EditorHost.DashboardHost;

public class DashboardController {
    /**
     * Type of the attached panel; starts as MAIN_DASHBOARD and changes only after an inflated view
     * has been added to the container.
     */
    DashboardType dashboard;
    /**
     * The attached panel, or null until the first inflation succeeds; showDashboard removes it
     * from the container before adding a replacement.
     */
    View view;

    public enum DashboardType {
        TEXT_DASHBOARD(LayoutIds.textdashboard),
        VEDIO_CAMERA_DASHBOARD(LayoutIds.videocameradash),
        PICTURE_CAMERA_DASHBOARD(LayoutIds.cameradash),
        GALLERY_DASHBOARD(LayoutIds.gallerydash),
        BRUSH_DASHBOARD(LayoutIds.brushdashboard),
        FRAME_BORDER_DASHBOARD(LayoutIds.seek4),
        MAIN_DASHBOARD(LayoutIds.maindash),
        /**
         * NA has no layout, and showDashboard treats it as a no-op that returns the current view.
         */
        NA(0);

        int resId;

        DashboardType(int resId) {
            this.resId = resId;
        }

        public int getResId() {
            return this.resId;
        }
    }

    public DashboardController(EditImageActivity editImageActivity) {
        DashboardType dashboardType = DashboardType.MAIN_DASHBOARD;
        this.dashboard = dashboardType;
        // The activity is passed as the DashboardHost; view is still null, so the cache check
        // fails and the main layout is inflated and attached at once.
        showDashboard(dashboardType, editImageActivity);
    }

    public View showDashboard(DashboardType dashboardType, DashboardHost dashboardHost) {
        // Asking again for the type already shown returns the attached view, so nothing is
        // re-inflated and onDashBoardLoaded does not fire twice.
        if (this.view != null && this.dashboard == dashboardType) {
            return view;
        }
        if (dashboardType == DashboardType.NA) {
            return this.view;
        }
        // Inflated with a null root, so the view is detached until the container adds it below.
        View inflate = ((LayoutInflater) dashboardHost.getActivity().getApplicationContext().getSystemService("layout_inflater")).inflate(dashboardType.getResId(), null);
        if (inflate != null) {
            LinearLayout linearLayout = (LinearLayout) dashboardHost.getActivity().findViewById(ResourceIds.dashboard);
            View currentView = this.view;
            if (currentView != null) {
                linearLayout.removeView(currentView);
            }
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(-1, -2);
            int anchorId = ResourceIds.rvConstraintTools;
            layoutParams.topToBottom = anchorId;
            layoutParams.bottomToBottom = anchorId;
            linearLayout.addView(inflate);
            this.view = inflate;
            this.dashboard = dashboardType;
            // The main dashboard's loaded callback goes to the activity, every other type to the
            // host that was passed in.
            if (dashboardType == DashboardType.MAIN_DASHBOARD) {
                dashboardHost.getActivity().onDashBoardLoaded(inflate);
            } else {
                dashboardHost.onDashBoardLoaded(inflate);
            }
        }
        return this.view;
    }

    public View getView() {
        return this.view;
    }

    public boolean isFrameBorderDashboard() {
        return this.dashboard.getResId() == LayoutIds.seek4;
    }

    public boolean isBrushDashboard() {
        return this.dashboard.getResId() == LayoutIds.brushdashboard;
    }

    public boolean isPictureCameraDashboard() {
        return this.dashboard.getResId() == LayoutIds.cameradash;
    }

    public boolean isGalleryDashboard() {
        return this.dashboard.getResId() == LayoutIds.gallerydash;
    }

    public boolean isTextDashboard() {
        return this.dashboard.getResId() == LayoutIds.textdashboard;
    }

    public boolean isVideoCameraDashboard() {
        return this.dashboard.getResId() == LayoutIds.videocameradash;
    }

    public DashboardType getDashboard() {
        return this.dashboard;
    }
}
