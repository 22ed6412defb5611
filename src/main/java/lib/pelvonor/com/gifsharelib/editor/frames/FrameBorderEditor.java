/*
 * Paints a border band around frames, with its depth taken from the seek4 slider, by tiling a
 * session frame as the pattern. Coordinates wrap modulo the first frame's size. patternFillBorder
 * paints only the first cached frame and returns it. applyPatternToFrames paints every frame file
 * from BitmapEffects.loadFrameFiles, writes each into "modified" and posts progress.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.SeekBar;

import java.io.File;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;

public class FrameBorderEditor {

    /**
     * The loaded bitmap must be mutable, which CacheFiles.decodeOptions provides; the pattern here
     * is always session frame 0.
     */
    public static Bitmap patternFillBorder(BaseAction session) {
        Bitmap bmp = null;
        bmp = BitmapEffects.loadEditedOrOriginal(session.getActivity());
        int frames = session.getFrames(null).size();

        int x;
        int y;
        int width = bmp.getWidth() -1;
        int height = bmp.getHeight() -1;

        int colSize = ((Bitmap) session.getFrames(null).get(0)).getWidth();
        int rowSize = ((Bitmap) session.getFrames(null).get(0)).getHeight();
        int border2Fill = ((SeekBar) session.getActivity().toolsPanel.getView().findViewById(ResourceIds.seek4)).getProgress();

        Bitmap bmpPattern;
        bmpPattern = (Bitmap) session.getFrames(null).get(0 % frames);


        for (x = 0; x <= width; x++) {
            for (y = 0; y < border2Fill; y++) {
                int pc = bmpPattern.getPixel(x % colSize, y % rowSize);
                // Skips rows beyond the bottom when the band is deeper than the bitmap. Example: a
                // 100x50 bitmap with band 10 fills rows 0-9 and 49-40.
                if (x > width || y > height) {
                    continue;
                }
                bmp.setPixel(x, y, pc);
                bmp.setPixel(x, height - y, pc);
            }
        }

        // Left band and mirrored right band, each border2Fill columns deep; y stops before the
        // last row.
        for (x = 0; x < border2Fill; x++) {
            for (y = 0; y < height; y++) {
                int pc = bmpPattern.getPixel(x % colSize, y % rowSize);
                if (x > width || y > height) {
                    continue;
                }
                bmp.setPixel(x, y, pc);
                bmp.setPixel(width - x, y, pc);
            }
        }


        return bmp;
    }

    public static Bitmap applyPatternToFrames(BaseAction session) {
        Bitmap bmp = null;
        File[] frameFiles = null;
        int frames = session.getFrames(null).size();

        int x;
        int y;

        int limit[] = new int[]{-1};

        // A limit of -1 selects modified frames, falling back to originals, padded to the
        // session's frame count.
        frameFiles = BitmapEffects.loadFrameFiles(frames, session, limit);

        int border2Fill = ((SeekBar) session.getActivity().toolsPanel.getView().findViewById(ResourceIds.seek4)).getProgress();

        for (int frameCount = 0; frameCount < frameFiles.length; frameCount++) {
            File frameFile = frameFiles[frameCount];
            bmp = BitmapFactory.decodeFile(frameFile.getAbsolutePath(), CacheFiles.decodeOptions);

            int width = bmp.getWidth() -1;
            int height = bmp.getHeight() -1;

            // Tile size always comes from frame 0, while the pattern for file i is session frame i
            // modulo frames.
            int colSize = ((Bitmap) session.getFrames(null).get(0)).getWidth();
            int rowSize = ((Bitmap) session.getFrames(null).get(0)).getHeight();
            Bitmap bmpPattern;
            bmpPattern = (Bitmap) session.getFrames(null).get(frameCount % frames);


            for (x = 0; x <= width; x++) {
                for (y = 0; y < border2Fill; y++) {
                    int pc = bmpPattern.getPixel(x % colSize, y % rowSize);
                    if (x > width || y > height) {
                        continue;
                    }
                    bmp.setPixel(x, y, pc);
                    bmp.setPixel(x, height - y, pc);
                }
            }

            for (x = 0; x < border2Fill; x++) {
                for (y = 0; y < height; y++) {
                    int pc = bmpPattern.getPixel(x % colSize, y % rowSize);
                    if (x > width || y > height) {
                        continue;
                    }
                    bmp.setPixel(x, y, pc);
                    bmp.setPixel(width - x, y, pc);
                }
            }
            // Writes under the same file name in "modified", so a frame read from "original" gains
            // a modified copy.
            CacheFiles.saveFramePng(frameFile.getName(), bmp, session.getActivity(), "modified");
            EditorViews.postMessage(session.getActivity(), "Please Wait. Updated frames " + (frameCount + 1) + " outof " + frameFiles.length);
        }
        // Returns the last frame processed, or null when there were no frame files.
        return bmp;
    }
}
