package lib.pelvonor.com.gifsharelib.editor.mainlib;

/**
 * Item callback for a {@link DashboardHost} that ignores both events.
 */

class DashboardCallbackStub implements ItemTouchListener.ItemCallback {

    final DashboardHost editorItem;

    DashboardCallbackStub(DashboardHost editorItem) {
        this.editorItem = editorItem;
    }

    /**
     * Both callbacks do nothing, so touching this item opens no dashboard.
     */
    @Override
    public void onItemClick() {

    }

    @Override
    public void onItemLongClick() {

    }
}
