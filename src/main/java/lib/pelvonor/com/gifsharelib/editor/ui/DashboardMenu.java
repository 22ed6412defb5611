/*
 * Fills a caller-supplied list with ToolsAdapter.ToolItem entries chosen by the dashboard that
 * editor.toolsPanel reports. Each entry pairs a label, an icon or color resource id, an
 * EditorAction and either the given BaseAction or null. The list is changed in place and nothing
 * is returned, so callers holding the same list object see the new entries. List order follows the
 * order of the add calls in each case.
 */
package lib.pelvonor.com.gifsharelib.editor.ui;

import java.util.List;

import lib.pelvonor.com.gifsharelib.ColorRes;
import lib.pelvonor.com.gifsharelib.DrawableIds;
import lib.pelvonor.com.gifsharelib.MipmapIds;
import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.adapters.ToolsAdapter;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

/**
 * Builds the tool list for the editor's current dashboard.
 */
public class DashboardMenu
{


    /**
     * items must support clear and add; an unmodifiable list throws UnsupportedOperationException.
     * editor and its toolsPanel must be non-null. baseAction is stored only in the entries that
     * take it, so a null here only reaches those entries.
     */
    public static void populate(List<ToolsAdapter.ToolItem> items , EditImageActivity editor ,
                                BaseAction baseAction)
    {
        // Clears first, so the list shows only the current dashboard's tools; a dashboard with no
        // case leaves it empty.
        items.clear();

        // Switching on an enum, a null dashboard throws NullPointerException.
        switch(editor.toolsPanel.getDashboard())
        {
            // Both camera dashboards show the same three frame tools.
            case VEDIO_CAMERA_DASHBOARD:
                // This case leaves the list with three entries: overlay, reset and remove.
                items.add(new ToolsAdapter.ToolItem("Add Frame Overlay" ,
                        DrawableIds.overlay , EditorAction.ADD_OVVERLAY ,baseAction));
                items.add(new ToolsAdapter.ToolItem("Reset Frame" ,
                        DrawableIds.resetall , EditorAction.RESET_BORDER ,baseAction));

                items.add(new ToolsAdapter.ToolItem("Remove Frame" ,
                        MipmapIds.ic_remove , EditorAction.REMOVE_BORDER ,baseAction));
                // Without this break, control would fall into the picture case and add the same
                // three tools again, giving six entries.
                break;
            case PICTURE_CAMERA_DASHBOARD:
                items.add(new ToolsAdapter.ToolItem("Add Frame Overlay" ,
                        DrawableIds.overlay , EditorAction.ADD_OVVERLAY ,baseAction));
                items.add(new ToolsAdapter.ToolItem("Reset Frame" ,
                        DrawableIds.resetall , EditorAction.RESET_BORDER ,baseAction));
                items.add(new ToolsAdapter.ToolItem("Remove Frame" ,
                        MipmapIds.ic_remove , EditorAction.REMOVE_BORDER ,baseAction));
                break;
            // Gallery puts Change Picture ahead of the same three frame tools.
            case GALLERY_DASHBOARD:
                // The gallery dashboard yields four entries, with the picture change first.
                items.add(new ToolsAdapter.ToolItem("Change Picture" ,
                        DrawableIds.ic_gallery , EditorAction.GALLERY_PIC_CHANGE ,baseAction));
                items.add(new ToolsAdapter.ToolItem("Add Frame Overlay" ,
                        DrawableIds.overlay , EditorAction.ADD_OVVERLAY ,baseAction));
                items.add(new ToolsAdapter.ToolItem("Reset Frame" ,
                        DrawableIds.resetall , EditorAction.RESET_BORDER ,baseAction));

                items.add(new ToolsAdapter.ToolItem("Remove Frame" ,
                        MipmapIds.ic_remove , EditorAction.REMOVE_BORDER ,baseAction));

                break;

            // The frame border dashboard yields three entries: cancel, color or texture, and save.
            case FRAME_BORDER_DASHBOARD:
                // Cancel reuses the ic_remove icon that Remove Frame uses on the other dashboards,
                // but maps to a different action.
                items.add(new ToolsAdapter.ToolItem("Cancel" ,
                        MipmapIds.ic_remove, EditorAction.FRAME_BORDER_CANCEL ,baseAction ));

                // Color/texture entries pass a color resource where the others pass a drawable.
                items.add(new ToolsAdapter.ToolItem("Frame Color/Texture" ,
                        ColorRes.Yellow, EditorAction.FRAME_BORDER_OPEN_COLOR ,baseAction ));

                items.add(new ToolsAdapter.ToolItem("Save Border Frame" ,
                        MipmapIds.ic_check_circle, EditorAction.FRAME_BORDER_SAVE ,baseAction ));
                break;

            // Main tools pass a null BaseAction, except +Sticker, which gets baseAction.
            case MAIN_DASHBOARD:
                // The main dashboard yields nine entries: Text, Brush, three +Cropped, +Sticker,
                // +Animation, +Border and Import Gif/Sticker.
                items.add(new ToolsAdapter.ToolItem("Text" ,
                        DrawableIds.ic_text, EditorAction.TEXT_ADD, null));

                items.add(new ToolsAdapter.ToolItem("Brush" ,
                        DrawableIds.ic_brush, EditorAction.BRUSH_ADD, null));

               // Three entries share the +Cropped label and differ only by icon and action:
               // gallery, camera and video clip.
               items.add(new ToolsAdapter.ToolItem("+Cropped" ,
                       DrawableIds.ic_gallery,EditorAction.GALLERY_PIC_ADD, null));

                items.add(new ToolsAdapter.ToolItem("+Cropped" ,
                        DrawableIds.ic_camera,EditorAction.CAMERA_PIC_ADD, null));


                items.add(new ToolsAdapter.ToolItem("+Cropped" ,
                        DrawableIds.videostart,EditorAction.VEDIO_CLIP_ADD, null));

                items.add(new ToolsAdapter.ToolItem("+Sticker" ,
                        DrawableIds.shape,EditorAction.SHAPE_ADD, baseAction));


                items.add(new ToolsAdapter.ToolItem("+Animation" ,
                        DrawableIds.output,EditorAction.ANIMATION_ADD, null));

                items.add(new ToolsAdapter.ToolItem("+Border" ,
                        MipmapIds.imageframe, EditorAction.FRAME_BORDER_ADD, null));

                // The ic_gallery icon is shared with the first +Cropped entry and with Change
                // Picture; only the label and action set it apart.
                items.add(new ToolsAdapter.ToolItem("Import Gif/Sticker" ,
                        DrawableIds.ic_gallery , EditorAction.GALLERY_GIF_OR_STICKER ,null ));

                break;
            // The brush dashboard yields five entries, with Cancel first and Save Drawing last.
            case BRUSH_DASHBOARD:
                items.add(new ToolsAdapter.ToolItem("Cancel" ,
                        MipmapIds.ic_remove, EditorAction.BRUSH_CANCEL ,baseAction ));

                // The Brush label is reused here with BRUSH_SIZE_CHANE, while the main dashboard's
                // Brush entry uses BRUSH_ADD.
                items.add(new ToolsAdapter.ToolItem("Brush" ,
                        DrawableIds.ic_brush, EditorAction.BRUSH_SIZE_CHANE , baseAction));

                // Erase All is tied to BRUSH_DRWING_ERASER and receives baseAction, like every
                // other brush tool here.
                items.add(new ToolsAdapter.ToolItem("Erase All" ,
                        DrawableIds.ic_eraser, EditorAction.BRUSH_DRWING_ERASER, baseAction));

                items.add(new ToolsAdapter.ToolItem("Color/Texture" ,
                        ColorRes.Yellow, EditorAction.BRUSH_BODY_COLOR_OR_TEXTURE, baseAction));

                // Brush and text both save through EditorAction.MEARGE.
                items.add(new ToolsAdapter.ToolItem("Save Drawing" ,
                        MipmapIds.ic_check_circle, EditorAction.MEARGE, baseAction));
                break;
            // The text dashboard yields three entries.
            case TEXT_DASHBOARD:
                // Passes null like the main Text entry, while the other text tools get baseAction.
                items.add(new ToolsAdapter.ToolItem("Add More Text" ,
                        DrawableIds.ic_text, EditorAction.TEXT_MORE_ADD, null));

                // This entry is tied to CHANGE_BODY_COLOR_OR_TEXTURE, a different action from the
                // brush dashboard's BRUSH_BODY_COLOR_OR_TEXTURE.
                items.add(new ToolsAdapter.ToolItem("Text Color/Texture" ,
                        ColorRes.Yellow, EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE, baseAction));
                items.add(new ToolsAdapter.ToolItem("Save Text" ,
                        MipmapIds.ic_check_circle, EditorAction.MEARGE, baseAction));

                break;
        }

    }

}
