/*
 * Lets the frame composers read the camera and border flags of the capture view, and hand it a
 * finished GIF, without knowing which kind of view it is.
 */
package lib.pelvonor.com.gifsharelib.editor.capture;

import java.io.File;

/**
 * The live view of a CaptureAction: the camera preview, the video preview or the touch handler of
 * the gallery image. The composers read its camera and border state and hand it the GIF they make.
 */
public interface Capturable {

    /**
     * Shows the GIF in the action's overlay image; the load is posted to the UI thread.
     */
    void setGifFile(File gifFile);

    /**
     * Frames from the front camera are turned the other way and mirrored.
     */
    boolean isFrontCamera();

    /**
     * True after REMOVE_BORDER (setBorderless(true)) until RESET_BORDER or a new overlay
     * (setBorderless(false)); the composers then draw no border.
     */
    boolean isBorderless();

    /**
     * The composers set this to false before exporting a two-frame GIF and to true while building
     * the XOR mask.
     */
    void setBorderless(boolean borderless);
}
