/*
 * Builds brush-effect animation frames and blends overlays into frame files. tileColorsOntoFrames
 * crops the brush's texture, stroke and shine bitmaps to the image's aspect ratio through
 * computeCropRect and scales them to the image size. It then tiles each body and border frame into
 * them with SRC_IN, merges the layers and saves one PNG per index into the action's cache path.
 * The two blend methods set a listener on the activity, load frame files through BitmapEffects and
 * then clear the listener. They decode each file, draw an overlay onto it with the optional blend
 * paint, save it under "modified" and post a progress message.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BaseAction;
import lib.pelvonor.com.gifsharelib.editor.handler.BrushEditAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;

/**
 * Applies brush edit frame tiling and blend modes to base frames.
 */
public class FrameRenderer {

    /**
     * Tiles body and border textures onto the cropped brush bitmaps, saving one output
     * frame per layer. Handles the cases body > border, body < border, body == border,
     * only body layers, only border layers, and otherwise just sets the scaled body bitmap.
     *
     * @param action the active brush edit action
     */
    public static void tileColorsOntoFrames(BrushEditAction action) {
        // A null list counts as size 0, so the branch tests below need no null checks of their
        // own.
        List<Bitmap> list1 = action.getFrames(EditorAction.BRUSH_BODY_COLOR_OR_TEXTURE);
        List<Bitmap> list2 = action.getFrames(EditorAction.BRUSH_BORDER_COLOR_OR_TEXTURE);
        int size1 = list1 != null ? list1.size() : 0;
        int size2 = list2 != null ? list2.size() : 0;
        // In the first three branches the longer list sets the frame count and the shorter one is
        // reused modulo its size; with 5 body and 2 border frames, frame 3 uses body 3 and border
        // 3 % 2 = 1.
        if (size1 > 0 && size2 > 0 && size1 > size2) {
            Bitmap texture = action.getActivity().photoEditor.brush.getTexture();
            // The same crop bounds are applied to texture, stroke and shine, so the three layers
            // stay aligned after each is scaled to imageWidth x imageHeight.
            int[] bounds = computeCropRect(texture, action);
            Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(texture, bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true);
            Bitmap stroke = action.getStrokeSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getStroke(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap shine = action.getShineSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getShineBitmap(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            // The blur works on a copy, so shine itself stays sharp; frames then alternate between
            // the sharp and blurred shine by index parity.
            Bitmap blurShine = shine != null ? BitmapEffects.blurBitmap(shine.copy(shine.getConfig(), true), 10, action.getActivity()) : null;
            // SRC_IN keeps the destination's alpha, so tiled pixels show only where the body or
            // stroke bitmap already has pixels and the pattern takes the brush's shape.
            Paint SRC_IN = new Paint();
            SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // Without a stroke layer, tile over the body bitmap's area
            int strokeW = stroke != null ? stroke.getWidth() : bitmap.getWidth(), strokeH = stroke != null ? stroke.getHeight() : bitmap.getHeight(), colorW = list1.get(0).getWidth(), colorH = list1.get(0).getHeight(),
                    patternW = list2.get(0).getWidth(), patternH = list2.get(0).getHeight();
            // These canvases draw straight into bitmap and stroke, which persist across
            // iterations: each frame's tiles paint over the previous frame's, and the merge reads
            // the current state.
            Canvas fillCanvas = new Canvas(bitmap);
            Canvas outlineCanvas = stroke != null ? new Canvas(stroke) : null;
            for (int i = 0; i < size1; i++) {
                // Tiles step by the first body frame's size from the origin; with strokeW 500 and
                // colorW 200 they land at x 0, 200 and 400, the last clipped at the canvas edge.
                for (int x = 0; x < strokeW; x += colorW) {
                    for (int y = 0; y < strokeH; y += colorH) {
                        fillCanvas.drawBitmap(list1.get(i), x, y, SRC_IN);
                    }
                }
                if (outlineCanvas != null) {
                    for (int x = 0; x < strokeW; x += patternW) {
                        for (int y = 0; y < strokeH; y += patternH) {
                            // Border frames wrap here, because the body list is the longer one in
                            // this branch.
                            outlineCanvas.drawBitmap(list2.get(i % size2), x, y, SRC_IN);
                        }
                    }
                }
                // Shine, body and stroke are passed in that order; even indices use the sharp
                // shine and odd ones the blurred copy, and both are null when the shine size is 0.
                Bitmap frame = BitmapUtils.mergeLayers(false, 0, 0, null, i % 2 == 0 ? shine : blurShine, bitmap, stroke);
                // Each output file is named by its index alone ("0", "1", …) inside the action's
                // cache path, which applyBlendModeToSavedFrames later lists.
                CacheFiles.saveFramePng(String.valueOf(i), frame, action.getActivity(), action.getCachePath());
            }
        } else if (size1 > 0 && size2 > 0 && size1 < size2) {
            Bitmap texture = action.getActivity().photoEditor.brush.getTexture();
            int[] bounds = computeCropRect(texture, action);
            Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(texture, bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true);
            Bitmap stroke = action.getStrokeSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getStroke(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap shine = action.getShineSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getShineBitmap(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap blurShine = shine != null ? BitmapEffects.blurBitmap(shine.copy(shine.getConfig(), true), 10, action.getActivity()) : null;
            Paint SRC_IN = new Paint();
            SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int strokeW = stroke != null ? stroke.getWidth() : bitmap.getWidth(), strokeH = stroke != null ? stroke.getHeight() : bitmap.getHeight(), colorW = list1.get(0).getWidth(), colorH = list1.get(0).getHeight(),
                    patternW = list2.get(0).getWidth(), patternH = list2.get(0).getHeight();
            Canvas fillCanvas = new Canvas(bitmap);
            Canvas outlineCanvas = stroke != null ? new Canvas(stroke) : null;
            for (int i = 0; i < size2; i++) {
                for (int x = 0; x < strokeW; x += colorW) {
                    for (int y = 0; y < strokeH; y += colorH) {
                        fillCanvas.drawBitmap(list1.get(i % size1), x, y, SRC_IN);
                    }
                }
                if (outlineCanvas != null) {
                    for (int x = 0; x < strokeW; x += patternW) {
                        for (int y = 0; y < strokeH; y += patternH) {
                            outlineCanvas.drawBitmap(list2.get(i), x, y, SRC_IN);
                        }
                    }
                }
                Bitmap frame = BitmapUtils.mergeLayers(false, 0, 0, null, i % 2 == 0 ? shine : blurShine, bitmap, stroke);
                CacheFiles.saveFramePng(String.valueOf(i), frame, action.getActivity(), action.getCachePath());
            }
        } else if (size1 > 0 && size2 > 0 && size1 == size2) {
            Bitmap texture = action.getActivity().photoEditor.brush.getTexture();
            int[] bounds = computeCropRect(texture, action);
            Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(texture, bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true);
            Bitmap stroke = action.getStrokeSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getStroke(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap shine = action.getShineSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getShineBitmap(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap blurShine = shine != null ? BitmapEffects.blurBitmap(shine.copy(shine.getConfig(), true), 10, action.getActivity()) : null;
            Paint SRC_IN = new Paint();
            SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int strokeW = stroke != null ? stroke.getWidth() : bitmap.getWidth(), strokeH = stroke != null ? stroke.getHeight() : bitmap.getHeight(), colorW = list1.get(0).getWidth(), colorH = list1.get(0).getHeight(),
                    patternW = list2.get(0).getWidth(), patternH = list2.get(0).getHeight();
            Canvas fillCanvas = new Canvas(bitmap);
            Canvas outlineCanvas = stroke != null ? new Canvas(stroke) : null;
            for (int i = 0; i < size2; i++) {
                for (int x = 0; x < strokeW; x += colorW) {
                    for (int y = 0; y < strokeH; y += colorH) {
                        fillCanvas.drawBitmap(list1.get(i), x, y, SRC_IN);
                    }
                }
                if (outlineCanvas != null) {
                    for (int x = 0; x < strokeW; x += patternW) {
                        for (int y = 0; y < strokeH; y += patternH) {
                            outlineCanvas.drawBitmap(list2.get(i), x, y, SRC_IN);
                        }
                    }
                }
                Bitmap frame = BitmapUtils.mergeLayers(false, 0, 0, null, i % 2 == 0 ? shine : blurShine, bitmap, stroke);
                CacheFiles.saveFramePng(String.valueOf(i), frame, action.getActivity(), action.getCachePath());
            }
        } else if (size1 > 0 && size2 == 0) {
            Bitmap texture = action.getActivity().photoEditor.brush.getTexture();
            int[] bounds = computeCropRect(texture, action);
            Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(texture, bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true);
            Bitmap stroke = action.getStrokeSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getStroke(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap shine = action.getShineSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getShineBitmap(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap blurShine = shine != null ? BitmapEffects.blurBitmap(shine.copy(shine.getConfig(), true), 10, action.getActivity()) : null;
            Paint SRC_IN = new Paint();
            SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int strokeW = stroke != null ? stroke.getWidth() : bitmap.getWidth(), strokeH = stroke != null ? stroke.getHeight() : bitmap.getHeight(), colorW = list1.get(0).getWidth(), colorH = list1.get(0).getHeight();
            Canvas fillCanvas = new Canvas(bitmap);
            for (int i = 0; i < size1; i++) {
                for (int x = 0; x < strokeW; x += colorW) {
                    for (int y = 0; y < strokeH; y += colorH) {
                        fillCanvas.drawBitmap(list1.get(i % size1), x, y, SRC_IN);
                    }
                }
                Bitmap frame = BitmapUtils.mergeLayers(false, 0, 0, null, i % 2 == 0 ? shine : blurShine, bitmap, stroke);
                CacheFiles.saveFramePng(String.valueOf(i), frame, action.getActivity(), action.getCachePath());
            }
        } else if (size1 == 0 && size2 > 0) {
            Bitmap texture = action.getActivity().photoEditor.brush.getTexture();
            int[] bounds = computeCropRect(texture, action);
            Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(texture, bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true);
            Bitmap stroke = action.getStrokeSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getStroke(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap shine = action.getShineSize() > 0 ? BitmapUtils.scaleBitmap(BitmapUtils.cropBitmap(action.getActivity().photoEditor.brush.getShineBitmap(), bounds[0], bounds[1], bounds[2], bounds[3]), action.getActivity().imageWidth, action.getActivity().imageHeight, true) : null;
            Bitmap blurShine = shine != null ? BitmapEffects.blurBitmap(shine.copy(shine.getConfig(), true), 10, action.getActivity()) : null;
            Paint SRC_IN = new Paint();
            SRC_IN.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            int strokeW = stroke != null ? stroke.getWidth() : bitmap.getWidth(), strokeH = stroke != null ? stroke.getHeight() : bitmap.getHeight(), patternW = list2.get(0).getWidth(), patternH = list2.get(0).getHeight();
            Canvas outlineCanvas = stroke != null ? new Canvas(stroke) : null;
            // Without a stroke layer (stroke size 0) this branch saves no frames.
            if (outlineCanvas != null)
                for (int i = 0; i < size2; i++) {
                    for (int x = 0; x < strokeW; x += patternW) {
                        for (int y = 0; y < strokeH; y += patternH) {
                            outlineCanvas.drawBitmap(list2.get(i), x, y, SRC_IN);
                        }
                    }
                    Bitmap frame = BitmapUtils.mergeLayers(false, 0, 0, null, i % 2 == 0 ? shine : blurShine, bitmap, stroke);
                    CacheFiles.saveFramePng(String.valueOf(i), frame, action.getActivity(), action.getCachePath());
                }
        } else {
            // With no body or border frames no files are written; the scaled body bitmap becomes
            // the action's base bitmap instead.
            action.setBaseBitmap(BitmapUtils.scaleBitmap(action.getActivity().photoEditor.brush.getBodyBitmap(), action.getActivity().imageWidth, action.getActivity().imageHeight, true));
        }
        // Both frame lists are cleared after every branch, the fallback included.
        action.clearFrames(EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE);
        action.clearFrames(EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE);
    }

    /**
     * Applies a {@link PorterDuff.Mode} blend mode with the action's base bitmap over all
     * loaded frames and saves the results. Does nothing if there is no base bitmap.
     *
     * @param action BrushEditAction context
     * @param mode   PorterDuff mode to apply, or null for no blend mode
     */
    public static void applyBlendModeToFrames(BrushEditAction action, PorterDuff.Mode mode) {
        // A null mode leaves the paint null, and that null is passed unchanged to drawOnto.
        Paint blendPaint = mode != null ? new Paint() : null;
        if (blendPaint != null)
            blendPaint.setXfermode(new PorterDuffXfermode(mode));
        // With no frame bitmap nothing runs: no listener is set and no files are touched.
        Bitmap bitmap = action.getFrameBitmap();
        if (bitmap != null) {
            // A one-element array acts as a mutable index shared by the listener and the loader,
            // starting at -1.
            int[] imageIndex = new int[]{-1};
            // The listener is installed only around loadFrameFiles and cleared straight after, so
            // later image events do not reach it.
            action.getActivity().setImageListener(new ModifiedFrameListener(imageIndex, blendPaint, action));
            File[] files = BitmapEffects.loadFrameFiles(0, action, imageIndex);
            action.getActivity().setImageListener((ProgressCallback) null);
            // Progress counts the last files.length steps up to frameCount. With frameCount 10 and 4
            // files, messages run 7 to 10 "out of 10".
            int progress = action.getActivity().frameCount - files.length;
            int progressTotal = action.getActivity().frameCount;
            // With more files than frameCount, the total is raised and counting starts at 0. With
            // frameCount 3 and 5 files, messages run 1 to 5 "out of 5".
            if (progress < 0) {
                // The negated shortfall is the number of surplus files, added to the total.
                progressTotal += (progress * -1);
                progress = 0;
            }
            for (int i = 0; i < files.length; i++) {
                Bitmap frame;
                frame = BitmapFactory.decodeFile(files[i].getAbsolutePath(), CacheFiles.decodeOptions);
                // The overlay is drawn at (0, 0) onto the decoded frame, using the blend paint
                // when a mode was given.
                BitmapUtils.drawOnto(frame, bitmap, false, 0, 0, blendPaint);
                // Each result keeps its source file's name in the "modified" folder, so the frame
                // order carries over.
                CacheFiles.saveFramePng(files[i].getName(), frame, action.getActivity(), "modified");
                EditorViews.postMessage(action.getActivity(), "Updated frame " + (++progress) + " out of " + progressTotal);
            }
            // The bitmap obtained from getFrameBitmap is recycled after the last frame and can't
            // be drawn after this point.
            bitmap.recycle();
        }
    }

    /**
     * Centered crop rect {x, y, width, height} of the texture matching the image's aspect ratio.
     */
    private static int[] computeCropRect(Bitmap texture, BaseAction action) {
        // Both ratios are height over width, compared exactly as doubles.
        double imageRatio = (double) action.getActivity().imageHeight / (double) action.getActivity().imageWidth;
        double textureRatio = (double) texture.getHeight() / (double) texture.getWidth();
        int[] cropped;
        // Equal ratios keep the whole texture.
        if (imageRatio == textureRatio) {
            cropped = new int[]{0, 0, texture.getWidth(), texture.getHeight()};
        } else if (imageRatio > textureRatio) {
            int width = texture.getHeight() * action.getActivity().imageWidth / action.getActivity().imageHeight;
            cropped = new int[]{Math.abs(texture.getWidth() - width) / 2, 0, width, texture.getHeight()};
        } else {
            int height = texture.getWidth() * action.getActivity().imageHeight / action.getActivity().imageWidth;
            cropped = new int[]{0, Math.abs(texture.getHeight() - height) / 2, texture.getWidth(), height};
        }
        return cropped;
    }

    /**
     * Applies a {@link PorterDuff.Mode} blend mode with the frame files in the action's cache path
     * over all loaded frames and saves the results. Falls back to {@link #applyBlendModeToFrames}
     * if no such files exist.
     *
     * @param action BrushEditAction context
     * @param mode   PorterDuff mode to apply, or null for no blend mode
     */
    public static void applyBlendModeToSavedFrames(BrushEditAction action, PorterDuff.Mode mode) {
        Paint blendPaint = mode != null ? new Paint() : null;
        if (blendPaint != null)
            blendPaint.setXfermode(new PorterDuffXfermode(mode));
        // Lists every file in the action's cache path, with no filter, to use as per-frame
        // overlays.
        File[] modifiedFiles = CacheFiles.listSortedFiles((Context) action.getActivity(), action.getCachePath(), (FileFilter) null);
        if (modifiedFiles == null || modifiedFiles.length == 0) {
            // With no saved files this reduces to blending the single frame bitmap over all
            // frames.
            applyBlendModeToFrames(action, mode);
        } else {
            int[] imageIndex = new int[]{-1};
            // This listener also receives the saved files, and loadFrameFiles is given their
            // count.
            action.getActivity().setImageListener(new FileFrameListener(imageIndex, modifiedFiles, blendPaint, action));
            File[] files = BitmapEffects.loadFrameFiles(modifiedFiles.length, action, imageIndex);
            action.getActivity().setImageListener((ProgressCallback) null);
            // Progress numbering follows the same rule as in applyBlendModeToFrames, raising the
            // total when there are more files than frameCount.
            int progress = action.getActivity().frameCount - files.length;
            int progressTotal = action.getActivity().frameCount;
            if (progress < 0) {
                progressTotal += (progress * -1);
                progress = 0;
            }
            for (int i = 0; i < files.length; i++) {
                Bitmap frame;
                frame = BitmapFactory.decodeFile(files[i].getAbsolutePath(), CacheFiles.decodeOptions);
                // Overlays cycle through the saved files: with 3 saved files and 7 frames, frames
                // 3 to 6 use files 0, 1, 2, 0; each overlay is decoded fresh for its frame.
                Bitmap resize = BitmapFactory.decodeFile(modifiedFiles[i % modifiedFiles.length].getAbsolutePath(), CacheFiles.decodeOptions);
                BitmapUtils.drawOnto(frame, resize, false, 0, 0, blendPaint);
                CacheFiles.saveFramePng(files[i].getName(), frame, action.getActivity(), "modified");
                // The message is posted after each save, so the count reflects frames already
                // written.
                EditorViews.postMessage(action.getActivity(), "Updated frame " + (++progress) + " out of " + progressTotal);
            }
        }
    }
}
