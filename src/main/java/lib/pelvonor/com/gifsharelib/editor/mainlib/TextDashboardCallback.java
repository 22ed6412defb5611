package lib.pelvonor.com.gifsharelib.editor.mainlib;

import android.widget.FrameLayout;

import lib.pelvonor.com.gifsharelib.DrawableIds;
import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController;
import lib.pelvonor.com.gifsharelib.editor.handler.TextEditAction;

/**
 * Callback which highlights a text item's container and opens the text dashboard for it,
 * unless that item is already tagged "H" and the dashboard is shown.
 */

class TextDashboardCallback implements ItemTouchListener.ItemCallback {

    final TextEditAction textItem;
    final FrameLayout container;
    final PhotoEditor host;

    TextDashboardCallback(PhotoEditor dashboardEditorView, FrameLayout outerOutlineLayout, TextEditAction textItemView) {
        host = dashboardEditorView;
        container = outerOutlineLayout;
        textItem = textItemView;
    }


    @Override
    public void onItemClick() {
        // The highlight is applied on every click, even when returning early below.
        container.setBackgroundResource(DrawableIds.rounded_border_text_view_selected);
        // The container must already have a tag, since getTag() is dereferenced. A click on an
        // item tagged "H" while the dashboard is shown does nothing more.
        if (container.getTag().equals("H") && textItem.getActivity().toolsPanel.isTextDashboard())
            return;
        container.setTag("H");

        host.setSelectedItem(textItem.getView());

        textItem.getActivity().toolsPanel.showDashboard(DashboardController.DashboardType.TEXT_DASHBOARD, textItem);

        // Runs after showDashboard, so the item receives the dashboard just requested.
        textItem.onDashBoardLoaded(textItem.getActivity().toolsPanel.getView());
    }

    @Override
    public void onItemLongClick() {
        // Not implemented for now
    }
}
