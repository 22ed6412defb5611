package stubs.shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.ScriptIntrinsicBlur;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for RenderScript's blur intrinsic under Robolectric (registered in
 * robolectric.properties), which has no RenderScript: there the blur leaves its output empty.
 * This one blurs the input allocation's bitmap into the output allocation's bitmap with a plain
 * box blur of the radius, across then down, on premultiplied channels.
 */
@Implements(ScriptIntrinsicBlur.class)
public class ShadowScriptIntrinsicBlur {

    private float radius = 5;
    private Allocation input;

    @Implementation
    protected void setRadius(float radius) {
        this.radius = radius;
    }

    @Implementation
    protected void setInput(Allocation input) {
        this.input = input;
    }

    @Implementation
    protected void forEach(Allocation output) {
        Bitmap source = ReflectionHelpers.getField(input, "mBitmap");
        Bitmap target = ReflectionHelpers.getField(output, "mBitmap");
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        float[][] channels = new float[4][width * height];
        for (int i = 0; i < pixels.length; i++) {
            float alpha = Color.alpha(pixels[i]) / 255f;
            channels[0][i] = Color.alpha(pixels[i]);
            channels[1][i] = Color.red(pixels[i]) * alpha;
            channels[2][i] = Color.green(pixels[i]) * alpha;
            channels[3][i] = Color.blue(pixels[i]) * alpha;
        }
        int r = Math.round(radius);
        // The two box passes take the place of the Gaussian kernel of the real intrinsic, so
        // results match a device's only roughly.
        for (float[] channel : channels) {
            box(channel, width, height, r, 1, width);
            box(channel, height, width, r, width, 1);
        }
        for (int i = 0; i < pixels.length; i++) {
            float alpha = channels[0][i];
            pixels[i] = alpha <= 0 ? 0 : Color.argb(Math.round(alpha), Math.round(channels[1][i] * 255 / alpha),
                    Math.round(channels[2][i] * 255 / alpha), Math.round(channels[3][i] * 255 / alpha));
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Averages each line of length values (step apart, lines stride apart) over 2r+1 values. */
    private static void box(float[] channel, int length, int lines, int r, int step, int stride) {
        float[] line = new float[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                float sum = 0;
                for (int j = Math.max(0, i - r); j <= Math.min(length - 1, i + r); j++) {
                    sum += channel[l * stride + j * step];
                }
                line[i] = sum / (2 * r + 1);
            }
            for (int i = 0; i < length; i++) {
                channel[l * stride + i * step] = line[i];
            }
        }
    }
}
