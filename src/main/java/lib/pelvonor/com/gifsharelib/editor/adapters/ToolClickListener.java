package lib.pelvonor.com.gifsharelib.editor.adapters;

import android.view.View;

import lib.pelvonor.com.gifsharelib.editor.factory.ActionFactory;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

class ToolClickListener implements View.OnClickListener
{
    final ToolsAdapter.ToolViewHolder holder;
    final ToolsAdapter adapter;

    ToolClickListener(ToolsAdapter.ToolViewHolder holder, ToolsAdapter adapter)
    {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while the activity is showing its loading state.
        if (!adapter.activity.isPreviewShowing()) {
            BaseAction action = adapter.items.get(holder.getLayoutPosition()).colorSource;
            // With no colorSource, ActionFactory creates a fresh action. Otherwise the shared
            // colorSource is retargeted to this row's tool type. runTool runs in both cases.
            if (null == action) {
                action = ActionFactory.createAction(
                        adapter.items.get(holder.getLayoutPosition()).toolType,
                        adapter.activity);
            } else {
                action.setToolType(
                        adapter.items.get(holder.getLayoutPosition()).toolType);
            }
            action.runTool();
        }
    }
}
