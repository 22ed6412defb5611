/*
 * Builds the image layers of a text effect and turns them into cached animation frames. The
 * capture methods redraw the editor's outlined text view with different fill and stroke settings
 * and copy its drawing cache. The refresh methods put those captures, plain or textured, into the
 * body, border and glow views, and use the editor's ready flag so a first refresh also fills
 * another layer. composeFrames combines captured layers with texture frames and writes one PNG per
 * frame to the cache path. applyFramesWithMode later draws those cached frames onto the frame
 * files from loadFrameFiles and saves the results.
 */
package lib.pelvonor.com.gifsharelib.editor.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

import lib.pelvonor.com.gifsharelib.editor.EditImageActivity;
import lib.pelvonor.com.gifsharelib.editor.action.EditorAction;
import lib.pelvonor.com.gifsharelib.editor.error.EditorException;
import lib.pelvonor.com.gifsharelib.editor.handler.TextEditAction;
import lib.pelvonor.com.gifsharelib.editor.tasks.ProgressCallback;
import lib.pelvonor.com.gifsharelib.editor.mainlib.OutlinedTextView;

public class EffectRenderer {
    /**
     * Blurs with RenderScript into a new bitmap of the same size and config, then recycles the
     * input, so callers must not use the passed bitmap afterwards. ScriptIntrinsicBlur only
     * accepts radii above 0 and up to 25.
     */
    private static Bitmap blurBitmap(Bitmap bitmap, int radius, Context context) {
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, bitmap);
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, input.getElement());
        blur.setRadius((float) radius);
        blur.setInput(input);
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Allocation outAlloc = Allocation.createFromBitmap(renderScript, output);
        blur.forEach(outAlloc);
        outAlloc.copyTo(output);
        renderScript.destroy();
        bitmap.recycle();
        return output;
    }

    /**
     * Captures only the outline: text color 0 is fully transparent, and the stroke gets the given
     * color and width. The view is made visible (0) just for the capture and then set invisible
     * (4), which keeps its layout. The drawing cache is copied into a mutable ARGB_8888 bitmap so
     * callers can draw on it or blur it.
     */
    private static Bitmap captureViewWithRadius(TextEditAction mode, int radius, int color) {
        OutlinedTextView textView = mode.getOutlinedView();
        textView.setVisibility(0);
        textView.setTextColor(0);
        textView.strokeColor = color;
        textView.strokeWidth = radius;
        textView.setDrawingCacheEnabled(true);
        textView.invalidate();
        Bitmap cached = textView.getDrawingCache();
        Bitmap result = cached.copy(Bitmap.Config.ARGB_8888, true);
        textView.setVisibility(4);
        return result;
    }

    /**
     * Captures only the filled text, with a transparent stroke. When inverted is true the fill is
     * plain yellow, which serves only as an opaque mask for a texture drawn later with SRC_IN.
     * Otherwise the fill is the chosen body color.
     */
    private static Bitmap captureViewWithColor(TextEditAction mode, boolean inverted) {
        OutlinedTextView textView = mode.getOutlinedView();
        textView.setVisibility(0);
        textView.setTextColor(inverted ? Color.YELLOW : mode.getColor());
        textView.strokeColor = Color.TRANSPARENT;
        textView.setDrawingCacheEnabled(true);
        textView.invalidate();
        Bitmap cached = textView.getDrawingCache();
        Bitmap result = cached.copy(Bitmap.Config.ARGB_8888, true);
        textView.setVisibility(4);
        return result;
    }

    /**
     * Draws each cached text frame onto a frame file with the given blend mode, or with default
     * drawing when mode is null. Each result is saved under that frame file's own name in the
     * modified folder.
     */
    public static void applyFramesWithMode(Mode mode, TextEditAction activity) {
        Paint paint;
        if (mode != null) {
            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(mode));
        } else {
            paint = null;
        }

        // A one-slot holder starting at -1, shared by TextFrameListener and loadFrameFiles.
        int[] firstFrame = new int[]{-1};
        File[] listSortedFiles = CacheFiles.listSortedFiles(activity.getActivity(), activity.getCachePath(), (FileFilter) null);
        // The listener is attached only while loadFrameFiles runs and is replaced with null right
        // after.
        activity.getActivity().setImageListener(new TextFrameListener(firstFrame, listSortedFiles, activity, paint));

        File[] fgBitmapFromCache = BitmapEffects.loadFrameFiles(listSortedFiles.length, activity, firstFrame);

        activity.getActivity().setImageListener((ProgressCallback) null);

        Bitmap baseBitmap = null;
        // A single cached text frame is decoded once and reused for every frame file. With
        // several, frame file i takes cached frame i modulo their count, e.g. 3 cached frames over
        // 7 files give 0,1,2,0,1,2,0.
        if (listSortedFiles.length == 1) {
            baseBitmap = BitmapFactory.decodeFile(listSortedFiles[0].getAbsolutePath(), CacheFiles.decodeOptions);
        }

        // Progress counters: stop1 is the number shown before the first frame and stop2 is the
        // total. Example: frameCount 10 with 4 frames shows "7 out of 10" up to "10 out of 10".
        // With frameCount 3 and 5 frames, stop1 would start at -2, so the range shifts to "1 out of
        // 5" up to "5 out of 5".
        int stop1 = activity.getActivity().frameCount - fgBitmapFromCache.length;
        int stop2 = activity.getActivity().frameCount;

        if (stop1 < 0) {
            stop2 += stop1 * -1;
            stop1 = 0;
        }

        for (int i = 0; i < fgBitmapFromCache.length; i++) {
            Bitmap decodeFile = BitmapFactory.decodeFile(fgBitmapFromCache[i].getAbsolutePath(), CacheFiles.decodeOptions);
            // recycleSource is true only when there is no shared base. Each per-frame decode is
            // then freed after drawing, while the single shared bitmap is kept because the next
            // pass needs it again.
            decodeFile = BitmapUtils.drawOnto(decodeFile, baseBitmap != null ? baseBitmap : BitmapFactory.decodeFile(listSortedFiles[i % listSortedFiles.length].getAbsolutePath(), CacheFiles.decodeOptions), (baseBitmap == null), activity.getPosition()[0], activity.getPosition()[1], paint);

            CacheFiles.saveFramePng(fgBitmapFromCache[i].getName(), decodeFile, activity.getActivity(), "modified");
            EditImageActivity editActivity = activity.getActivity();
            stop1++;
            EditorViews.postMessage(editActivity, "Updated frame " + stop1 + " out of " + stop2);
        }

        activity.clearCache();
    }

    /**
     * Fills target with copies of the first texture only, stepping by the texture size from the
     * top-left corner. Example: a 250-pixel-wide target with a 100-pixel texture gets columns at
     * 0, 100 and 200, the last one clipped. SRC_IN keeps target's alpha, so the texture shows only
     * where the captured text is opaque. Texture width and height must be positive, or the loops
     * never advance.
     */
    private static void tileBitmaps(List<Bitmap> bitmaps, Bitmap target) {
        Bitmap texture = bitmaps.get(0);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));

        int textureWidth = texture.getWidth();
        int textureHeight = texture.getHeight();
        int targetWidth = target.getWidth();
        int targetHeight = target.getHeight();

        for (int x = 0; x < targetWidth; x += textureWidth) {
            for (int y = 0; y < targetHeight; y += textureHeight) {
                canvas.drawBitmap(texture, x, y, paint);
            }
        }
    }

    /**
     * On the first refresh, ready is set before refreshBorderColor is called. That call then sees
     * it set and doesn't call back here, so each layer is drawn once with no recursion.
     */
    public static void refreshBodyColor(TextEditAction activity) {
        Bitmap viewBitmap = captureViewWithColor(activity, false);
        activity.getBodyView().setImageBitmap(viewBitmap);
        activity.getBodyView().invalidate();
        if (!activity.isReady()) {
            activity.setReady(true);
            refreshBorderColor(activity);
            return;
        }
    }

    /**
     * When body frames exist, the first one is tiled over a yellow mask capture. With none, the
     * yellow capture itself is shown.
     */
    public static void refreshBodyTexture(TextEditAction activity) {
        List<Bitmap> bitmaps = activity.getFrames(EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE);
        Bitmap viewBitmap = captureViewWithColor(activity, true);
        if (bitmaps != null && bitmaps.size() > 0) {
            tileBitmaps(bitmaps, viewBitmap);
        }
        activity.getBodyView().setImageBitmap(viewBitmap);
        activity.getBodyView().invalidate();
        if (!activity.isReady()) {
            activity.setReady(true);
            refreshBorderColor(activity);
            return;
        }
    }

    /**
     * Draws the outline in the stroke color and size. Like the body refresh, a first call sets
     * ready before filling the body, so the chain stops after one step.
     */
    public static void refreshBorderColor(TextEditAction activity) {
        Bitmap viewBitmap = captureViewWithRadius(activity, activity.getStrokeSize(), activity.getStrokeColor());
        activity.getBorderView().setImageBitmap(viewBitmap);
        activity.getBorderView().invalidate();
        if (!activity.isReady()) {
            activity.setReady(true);
            refreshBodyColor(activity);
            return;
        }
    }

    /**
     * Refreshes the border, which falls back to the plain stroke color when there is no border
     * texture. The glow is refreshed only when a shine size is set.
     */
    public static void refreshAll(TextEditAction activity) {
        refreshBorderTexture(activity);
        if (activity.getShineSize() > 0) {
            refreshGlow(activity);
        }
    }

    /**
     * With border frames, the outline is captured in yellow as a mask and textured; the inner
     * returns skip the plain-color fallback below.
     */
    public static void refreshBorderTexture(TextEditAction activity) {
        List<Bitmap> bitmaps = activity.getFrames(EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE);
        if (bitmaps != null && bitmaps.size() > 0) {
            Bitmap viewBitmap = captureViewWithRadius(activity, activity.getStrokeSize(), Color.YELLOW);
            tileBitmaps(bitmaps, viewBitmap);
            activity.getBorderView().setImageBitmap(viewBitmap);
            activity.getBorderView().invalidate();
            if (!activity.isReady()) {
                activity.setReady(true);
                refreshBodyColor(activity);
                return;
            }
            return;
        }
        refreshBorderColor(activity);
    }

    public static void refreshGlow(TextEditAction activity) {
        // A shine size of 0 clears the glow with a new, fully transparent bitmap the size of the
        // glow view. createBitmap rejects zero sizes, so the view must already have a width and
        // height.
        if (activity.getShineSize() == 0) {
            Bitmap emptyBitmap = Bitmap.createBitmap(activity.getGlowView().getWidth(), activity.getGlowView().getHeight(), Bitmap.Config.ARGB_8888);
            activity.getGlowView().setImageBitmap(emptyBitmap);
            return;
        }
        // The glow outline is 7 pixels wider than the border stroke so it reaches past it, e.g.
        // stroke 5 gives 12. It is then blurred with the shine size as the radius.
        Bitmap viewBitmap = captureViewWithRadius(activity, activity.getStrokeSize() + 7, activity.getShineColor());
        Bitmap blurredBitmap = blurBitmap(viewBitmap, activity.getShineSize(), activity.getActivity());
        activity.getGlowView().setImageBitmap(blurredBitmap);
        activity.getGlowView().invalidate();
        // Unlike the other refreshes, a first call here redraws both body and border.
        if (!activity.isReady()) {
            activity.setReady(true);
            refreshBodyColor(activity);
            refreshBorderColor(activity);
        }
    }

    /**
     * Writes the effect's frames to the cache path, named 0, 1, 2 and so on. The longer of the
     * body and border texture lists sets the frame count, and the shorter one wraps by modulo. As
     * used here, layers[0] is the body, layers[1] the border and layers[2] the glow source. Both
     * texture lists are cleared at the end.
     */
    public static void composeFrames(TextEditAction activity) throws EditorException {
        // A zero stroke drops the border textures first, so an invisible border never drives the
        // frame count.
        if (activity.getStrokeSize() == 0) {
            activity.clearFrames(EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE);
        }

        List<Bitmap> bitmaps1 = activity.getFrames(EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE);
        List<Bitmap> bitmaps2 = activity.getFrames(EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE);
        int count1 = bitmaps1 != null ? bitmaps1.size() : 0;
        int count2 = bitmaps2 != null ? bitmaps2.size() : 0;

        // Example: 5 body frames and 2 border frames give frames 0 to 4, using border textures
        // 0,1,0,1,0.
        if (count1 > 0 && count2 > 0 && count1 > count2) {
            Bitmap[] layers = activity.getActivity().photoEditor.captureLayers(activity, true, true);
            Bitmap glowBitmap = null;
            if (layers[2] != null) {
                // The blur works on a copy, so layers[2] stays available unblurred for the odd
                // frames.
                glowBitmap = BitmapEffects.blurBitmap(layers[2].copy(layers[2].getConfig(), true), 10, activity.getActivity());
            }

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            int frameW = layers[0].getWidth();
            int frameH = layers[0].getHeight();
            int texW1 = bitmaps1.get(0).getWidth();
            int texH1 = bitmaps1.get(0).getHeight();
            int texW2 = bitmaps2.get(0).getWidth();
            int texH2 = bitmaps2.get(0).getHeight();

            Canvas bodyCanvas = new Canvas(layers[0]);
            Canvas borderCanvas = new Canvas(layers[1]);

            // Each pass draws onto the same layer bitmaps. SRC_IN keeps the text's alpha, so an
            // opaque texture replaces the previous one only inside the text shape.
            for (int i = 0; i < count1; i++) {
                for (int x = 0; x < frameW; x += texW1) {
                    for (int y = 0; y < frameH; y += texH1) {
                        bodyCanvas.drawBitmap(bitmaps1.get(i), x, y, paint);
                    }
                }
                for (int x = 0; x < frameW; x += texW2) {
                    for (int y = 0; y < frameH; y += texH2) {
                        borderCanvas.drawBitmap(bitmaps2.get(i % count2), x, y, paint);
                    }
                }
                // Even frames use the blurred glow as the base and odd frames the unblurred
                // layers[2], so the glow alternates. mergeLayers draws body, then border onto that
                // base in place. When layers[2] is null both are null, and the body layer becomes
                // the base.
                Bitmap result = BitmapUtils.mergeLayers(false, 0, 0, null, (i % 2 == 0) ? glowBitmap : layers[2], layers[0], layers[1]);
                CacheFiles.saveFramePng(String.valueOf(i), result, activity.getActivity(), activity.getCachePath());
            }
        } else if (count1 > 0 && count2 > 0 && count1 < count2) {
            // The border list is longer here: it sets the frame count and body textures wrap, e.g.
            // 2 body and 3 border frames give body textures 0,1,0.
            Bitmap[] layers = activity.getActivity().photoEditor.captureLayers(activity, true, true);
            Bitmap glowBitmap = null;
            if (layers[2] != null) {
                glowBitmap = BitmapEffects.blurBitmap(layers[2].copy(layers[2].getConfig(), true), 10, activity.getActivity());
            }

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            int frameW = layers[0].getWidth();
            int frameH = layers[0].getHeight();
            int texW1 = bitmaps1.get(0).getWidth();
            int texH1 = bitmaps1.get(0).getHeight();
            int texW2 = bitmaps2.get(0).getWidth();
            int texH2 = bitmaps2.get(0).getHeight();

            Canvas bodyCanvas = new Canvas(layers[0]);
            Canvas borderCanvas = new Canvas(layers[1]);

            for (int i = 0; i < count2; i++) {
                for (int x = 0; x < frameW; x += texW1) {
                    for (int y = 0; y < frameH; y += texH1) {
                        bodyCanvas.drawBitmap(bitmaps1.get(i % count1), x, y, paint);
                    }
                }
                for (int x = 0; x < frameW; x += texW2) {
                    for (int y = 0; y < frameH; y += texH2) {
                        borderCanvas.drawBitmap(bitmaps2.get(i), x, y, paint);
                    }
                }
                Bitmap result = BitmapUtils.mergeLayers(false, 0, 0, null, (i % 2 == 0) ? glowBitmap : layers[2], layers[0], layers[1]);
                CacheFiles.saveFramePng(String.valueOf(i), result, activity.getActivity(), activity.getCachePath());
            }
        } else if (count1 > 0 && count2 > 0 && count1 == count2) {
            // Equal counts: each frame uses the matching body and border texture.
            Bitmap[] layers = activity.getActivity().photoEditor.captureLayers(activity, true, true);
            Bitmap glowBitmap = null;
            if (layers[2] != null) {
                glowBitmap = BitmapEffects.blurBitmap(layers[2].copy(layers[2].getConfig(), true), 10, activity.getActivity());
            }

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            int frameW = layers[0].getWidth();
            int frameH = layers[0].getHeight();
            int texW1 = bitmaps1.get(0).getWidth();
            int texH1 = bitmaps1.get(0).getHeight();
            int texW2 = bitmaps2.get(0).getWidth();
            int texH2 = bitmaps2.get(0).getHeight();

            Canvas bodyCanvas = new Canvas(layers[0]);
            Canvas borderCanvas = new Canvas(layers[1]);

            for (int i = 0; i < count2; i++) {
                for (int x = 0; x < frameW; x += texW1) {
                    for (int y = 0; y < frameH; y += texH1) {
                        bodyCanvas.drawBitmap(bitmaps1.get(i), x, y, paint);
                    }
                }
                for (int x = 0; x < frameW; x += texW2) {
                    for (int y = 0; y < frameH; y += texH2) {
                        borderCanvas.drawBitmap(bitmaps2.get(i), x, y, paint);
                    }
                }
                Bitmap result = BitmapUtils.mergeLayers(false, 0, 0, null, (i % 2 == 0) ? glowBitmap : layers[2], layers[0], layers[1]);
                CacheFiles.saveFramePng(String.valueOf(i), result, activity.getActivity(), activity.getCachePath());
            }
        } else if (count1 > 0 && count2 == 0) {
            // Only body textures: the border layer stays as captured in every frame.
            Bitmap[] layers = activity.getActivity().photoEditor.captureLayers(activity, true, false);
            Bitmap glowBitmap = null;
            if (layers[2] != null) {
                glowBitmap = BitmapEffects.blurBitmap(layers[2].copy(layers[2].getConfig(), true), 10, activity.getActivity());
            }

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            int frameW = layers[0].getWidth();
            int frameH = layers[0].getHeight();
            int texW1 = bitmaps1.get(0).getWidth();
            int texH1 = bitmaps1.get(0).getHeight();

            for (int i = 0; i < count1; i++) {
                Canvas bodyCanvas = new Canvas(layers[0]);
                for (int x = 0; x < frameW; x += texW1) {
                    for (int y = 0; y < frameH; y += texH1) {
                        bodyCanvas.drawBitmap(bitmaps1.get(i), x, y, paint);
                    }
                }
                Bitmap result = BitmapUtils.mergeLayers(false, 0, 0, null, (i % 2 == 0) ? glowBitmap : layers[2], layers[0], layers[1]);
                CacheFiles.saveFramePng(String.valueOf(i), result, activity.getActivity(), activity.getCachePath());
            }
        } else if (count1 == 0 && count2 > 0) {
            // Only border textures: the body layer stays as captured in every frame.
            Bitmap[] layers = activity.getActivity().photoEditor.captureLayers(activity, false, true);
            Bitmap glowBitmap = null;
            if (layers[2] != null) {
                glowBitmap = BitmapEffects.blurBitmap(layers[2].copy(layers[2].getConfig(), true), 10, activity.getActivity());
            }

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(Mode.SRC_IN));
            int frameW = layers[0].getWidth();
            int frameH = layers[0].getHeight();
            int texW2 = bitmaps2.get(0).getWidth();
            int texH2 = bitmaps2.get(0).getHeight();

            Canvas borderCanvas = new Canvas(layers[1]);
            for (int i = 0; i < count2; i++) {
                for (int x = 0; x < frameW; x += texW2) {
                    for (int y = 0; y < frameH; y += texH2) {
                        borderCanvas.drawBitmap(bitmaps2.get(i), x, y, paint);
                    }
                }
                Bitmap result = BitmapUtils.mergeLayers(false, 0, 0, null, (i % 2 == 0) ? glowBitmap : layers[2], layers[0], layers[1]);
                CacheFiles.saveFramePng(String.valueOf(i), result, activity.getActivity(), activity.getCachePath());
            }
        } else {
            // No textures: two frames are written, blurred glow first and then plain, so the glow
            // still animates.
            Bitmap[] layers = activity.getActivity().photoEditor.captureLayers(activity, false, false);
            Bitmap glowBitmap = null;
            if (layers[2] != null) {
                glowBitmap = BitmapEffects.blurBitmap(layers[2].copy(layers[2].getConfig(), true), 10, activity.getActivity());
            }

            Bitmap result = BitmapUtils.mergeLayers(false, 0, 0, null, glowBitmap, layers[0], layers[1]);
            CacheFiles.saveFramePng("0", result, activity.getActivity(), activity.getCachePath());

            result = BitmapUtils.mergeLayers(false, 0, 0, null, layers[2], layers[0], layers[1]);
            CacheFiles.saveFramePng("1", result, activity.getActivity(), activity.getCachePath());
        }

        activity.clearFrames(EditorAction.CHANGE_BODY_COLOR_OR_TEXTURE);
        activity.clearFrames(EditorAction.CHANGE_BORDER_COLOR_OR_TEXTURE);
    }
}
