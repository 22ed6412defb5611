/*
 * Lists the editor's actions. Each constant records the DashboardType to show, an ActionCategory
 * group and, for some, a two-element tag array. Constants built with the two-argument constructor
 * keep null tags. Several actions share the same tag pair, such as "shapenew","type1" for the
 * camera, video and gallery adds. ADD_ACTIONS collects the adding actions so one EnumSet lookup
 * can test for them.
 */
package lib.pelvonor.com.gifsharelib.editor.action;

import java.util.EnumSet;

import lib.pelvonor.com.gifsharelib.editor.frames.DashboardController.DashboardType;

public enum EditorAction {

    // *******shape actions
    SHAPE_ADD(new String[] { "shapenew", "type2" }, DashboardType.MAIN_DASHBOARD,
        ActionCategory.SHAPE_ACTION),
    /**
     * This is the only constant tagged "animationnew"; FrameState loads its first frame from cache
     * files instead of the base bitmap.
     */
    ANIMATION_ADD(new String[] { "animationnew", "type1" }, DashboardType.MAIN_DASHBOARD,
        ActionCategory.SHAPE_ACTION),

    // **********camera actions
    CAMERA_PIC_ADD(new String[] { "shapenew", "type1" }, DashboardType.MAIN_DASHBOARD,
        ActionCategory.CAMERA_ACTION),
    CAMERA_PIC_SWITCH_CAMERA(DashboardType.NA, ActionCategory.CAMERA_ACTION), 
        CAMERA_PIC_CAPTURE_TOGGLE(
        DashboardType.MAIN_DASHBOARD, ActionCategory.CAMERA_ACTION), CAMERA_PIC_CANCEL_VIEW(DashboardType.MAIN_DASHBOARD,
        ActionCategory.CAMERA_ACTION), VEDIO_CLIP_ADD(new String[] { "shapenew", "type1" },
        DashboardType.MAIN_DASHBOARD, ActionCategory.CAMERA_ACTION), VEDIO_CLIP_SWITCH_CAMERA(DashboardType.NA,
        ActionCategory.CAMERA_ACTION), VEDIO_CLIP_CANCEL_VIEW(DashboardType.MAIN_DASHBOARD,
        ActionCategory.CAMERA_ACTION), VEDIO_CLIP_CAPTURE_TOGGLE(DashboardType.NA,
        ActionCategory.CAMERA_ACTION), VEDIO_CLIP_BACKEND_PROCESS(DashboardType.NA, ActionCategory.CAMERA_ACTION),

    // ********gallery actions
    GALLERY_PIC_ADD(new String[] { "shapenew", "type1" }, DashboardType.MAIN_DASHBOARD, 
        ActionCategory.GALLERY_ACTION), GALLERY_PIC_CHANGE(
            DashboardType.NA, ActionCategory.GALLERY_ACTION), GALLERY_PIC_CROP(DashboardType.MAIN_DASHBOARD,
            ActionCategory.GALLERY_ACTION), GALLERY_PIC_CANCEL_VIEW(DashboardType.MAIN_DASHBOARD,
            ActionCategory.GALLERY_ACTION),

    REMOVE_BORDER(DashboardType.NA, ActionCategory.NA), RESET_BORDER(DashboardType.NA, ActionCategory.NA),

    /**
     * This is the only constant with the "overlay" tag.
     */
    ADD_OVVERLAY(new String[] { "overlay", "type1" }, DashboardType.NA, ActionCategory.NA),

    // ***********frame border actions
    FRAME_BORDER_ADD(new String[] { "texturenew", "type1" }, DashboardType.FRAME_BORDER_DASHBOARD,
        ActionCategory.FRAME_ACTION), FRAME_BORDER_OPEN_COLOR(new String[] { "texturenew",
        "type1" }, DashboardType.FRAME_BORDER_DASHBOARD,
        ActionCategory.FRAME_ACTION), FRAME_BORDER_SAVE(DashboardType.FRAME_BORDER_DASHBOARD,
        ActionCategory.FRAME_ACTION), FRAME_BORDER_CANCEL(DashboardType.MAIN_DASHBOARD,
        ActionCategory.FRAME_ACTION), BLANK(DashboardType.NA,
        ActionCategory.NA),

    // ***********text actions
    TEXT_SAVE(DashboardType.TEXT_DASHBOARD, ActionCategory.TEXT_ACTION), 
        TEXT_ADD(DashboardType.MAIN_DASHBOARD, ActionCategory.TEXT_ACTION),
        TEXT_MORE_ADD(DashboardType.TEXT_DASHBOARD, ActionCategory.TEXT_ACTION),
        CHANGE_BODY_COLOR_OR_TEXTURE(new String[] {
                "texturenew", "type1" }, DashboardType.TEXT_DASHBOARD,
        ActionCategory.NA), CHANGE_BORDER_COLOR_OR_TEXTURE(new String[] { "texturenew", "type1" },
        DashboardType.TEXT_DASHBOARD, ActionCategory.NA), CHANGE_SHINE_COLOR(DashboardType.TEXT_DASHBOARD,
        ActionCategory.NA), 
        
        ADD_AS_ASOVERLAY( DashboardType.MAIN_DASHBOARD, ActionCategory.NA),
        ADD_AS_TOP( DashboardType.MAIN_DASHBOARD, ActionCategory.NA),
        ADD_AS_SCREEN( DashboardType.MAIN_DASHBOARD, ActionCategory.NA),
        
        MEARGE(
        DashboardType.NA, ActionCategory.NA),

    // brush actions

    BRUSH_SAVE(DashboardType.BRUSH_DASHBOARD, ActionCategory.BRUSH_ACTION), 
    BRUSH_ADD(DashboardType.BRUSH_DASHBOARD, ActionCategory.BRUSH_ACTION),  
    BRUSH_SIZE_CHANE(DashboardType.BRUSH_DASHBOARD, ActionCategory.BRUSH_ACTION), 
    /**
     * BRUSH_BORDER_COLOR_OR_TEXTURE and CHANGE_BORDER_COLOR_OR_TEXTURE are the two actions that
     * FrameState uses to route frames and textures to its border list.
     */
    BRUSH_DRWING_ERASER(DashboardType.BRUSH_DASHBOARD, ActionCategory.BRUSH_ACTION), BRUSH_BORDER_COLOR_OR_TEXTURE(
        new String[] { "texturenew", "type1" }, DashboardType.BRUSH_DASHBOARD,
        ActionCategory.NA), BRUSH_BODY_COLOR_OR_TEXTURE(new String[] { "texturenew", "type1" },
        DashboardType.BRUSH_DASHBOARD, ActionCategory.NA), BRUSH_SHINE_COLOR(DashboardType.BRUSH_DASHBOARD,
        ActionCategory.NA),  BRUSH_CANCEL(DashboardType.MAIN_DASHBOARD, ActionCategory.NA), 
        GALLERY_GIF_OR_STICKER(DashboardType.MAIN_DASHBOARD, ActionCategory.NA),
        LOAD_MAINDASH_BOARD(DashboardType.MAIN_DASHBOARD, ActionCategory.NA );

    /**
     * Set only by the constructors.
     */
    DashboardType dashboard;
    /**
     * Null for every constant built with the two-argument constructor.
     */
    String tags[];
    ActionCategory category;
    

    /**
     * ANIMATION_ADD is not included, although it also carries tags.
     */
    public  static EnumSet<EditorAction> ADD_ACTIONS = EnumSet.of(CAMERA_PIC_ADD, VEDIO_CLIP_ADD, GALLERY_PIC_ADD,SHAPE_ADD,
        ADD_OVVERLAY);

    EditorAction(DashboardType dashboard, ActionCategory category) {
        this.category = category;
        this.dashboard = dashboard;
    }

    EditorAction(String[] tags, DashboardType dashboard, ActionCategory category) {
        this.tags = tags;
        this.dashboard = dashboard;
        this.category = category;
    }

    public DashboardType getDashboard() {
        return dashboard;
    }

    /**
     * Returns the constant's own array, so changing it changes the tags for every user of that
     * constant; it can be null.
     */
    public String[] getTags() {
        return tags;
    }
     

    /**
     * NA marks actions that belong to none of the other groups.
     */
    public enum ActionCategory {
        TEXT_ACTION, BRUSH_ACTION, GALLERY_ACTION, CAMERA_ACTION, SHAPE_ACTION, FRAME_ACTION, NA;
    }

}
