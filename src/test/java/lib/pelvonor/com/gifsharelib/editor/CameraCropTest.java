/*
 * Drives the editor's camera and video capture tools under Robolectric. Each test opens an editor
 * through GalleryCropTest's helpers, picks a tool and a frame sheet item, and then reaches the
 * live preview view and its Camera by reflection. It feeds that camera JPEG pictures or NV21
 * preview frames. The results are read back as the layer's frame bitmaps. Cleanup is checked three
 * ways: the camera is released, the frm container is gone, and no "animf" cache files are left.
 */
package lib.pelvonor.com.gifsharelib.editor;

import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.CAMERA;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.FRAME;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.VIDEO;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.click;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.layerFrames;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.sheetItem;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.teal;
import static lib.pelvonor.com.gifsharelib.editor.GalleryCropTest.tool;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import lib.pelvonor.com.gifsharelib.ResourceIds;
import lib.pelvonor.com.gifsharelib.editor.frames.CacheFiles;
import lib.pelvonor.com.gifsharelib.editor.handler.CaptureAction;
import lib.pelvonor.com.gifsharelib.editor.ui.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import stubs.shadows.ShadowPictureCamera;

/**
 * +Cropped picture from the camera and from a video clip, the camera being Robolectric's
 * ShadowCamera with a back camera (0) and a front camera (1).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraCropTest {

    /**
     * Runs before every test so that each editor finds a back camera at id 0 and a front camera at
     * id 1; the capture tools open the front one first, which the tests assert as id 1.
     */
    @Before
    public void cameras() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamera.addCameraInfo(1, front);
    }

    /** The live view of the capture tool, found in the cropper that the tool put on the picture. */
    static Object captureView(EditImageActivity editor) {
        // Valid only while a capture tool is open: after close, findViewById(frm) is null, as the
        // tests assert, and this cast call would throw NullPointerException.
        return ((android.view.ViewGroup) editor.findViewById(ResourceIds.frm)).getChildAt(0);
    }

    static Camera camera(EditImageActivity editor) {
        // Reads the private field "camera" by reflection, so the same helper serves the photo and
        // the video view; renaming that field in either view breaks every test here.
        return ReflectionHelpers.getField(captureView(editor), "camera");
    }

    /** A preview frame in NV21 at the camera's preview size: grey of the given level on top, black below. */
    static void previewFrame(Camera camera, int luma) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 keeps a full Y plane of width*height bytes, then interleaved V/U at a quarter
        // resolution, so there are 3/2 bytes per pixel; at 640x480 that is 307200 + 153600 =
        // 460800 bytes.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 in both chroma channels means no colour, so every pixel comes out as grey of its Y
        // value.
        Arrays.fill(nv21, (byte) 128);
        // Y of 16 is black in video-range luma; the next line then overwrites the first
        // width*height/2 bytes, which are the top half of the rows.
        Arrays.fill(nv21, 0, size.width * size.height, (byte) 16);
        Arrays.fill(nv21, 0, size.width * size.height / 2, (byte) luma);
        shadowOf(camera).invokePreviewCallback(nv21);
        // The 200 ms idle lets the editor's work, posted from the callback to the main looper, run
        // before the test looks at the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** A JPEG picture, 400x300: the given colour left, blue right. */
    static byte[] jpeg(int left) {
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Fills the whole picture blue; the clip below limits drawColor to the left 200 columns,
        // so the right half stays blue.
        picture.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(0, 0, 200, 300);
        canvas.drawColor(left);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps JPEG colour drift small enough for the >240 / <20 channel thresholds
        // in the tests.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        return jpeg.toByteArray();
    }

    @Test
    public void pictureFromTheCameraBecomesAOneFrameLayerWithTheBorder() throws Exception {
        EditImageActivity editor = GalleryCropTest.editorFromTheStart();
        tool(editor, CAMERA);
        sheetItem(editor, FRAME);
        Camera camera = camera(editor);
        assertTrue(shadowOf(camera).isPreviewing());
        // The photo tool starts on the front camera: the last camera opened has id 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        click(editor, ResourceIds.cropcamera);
        // Red left, blue right: the front camera's picture is turned a quarter turn anticlockwise.
        ((ShadowPictureCamera) Shadow.extract(camera)).takenPicture(camera, jpeg(Color.RED));
        // takenPicture hands the JPEG to the editor as the camera's picture callback would; it is
        // called after the cropcamera click so the capture is already asked for.
        GalleryCropTest.settle(editor, () -> true);

        // Taking the picture ends the tool: the camera is released and the cropper container is
        // removed.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(editor.findViewById(ResourceIds.frm));
        Bitmap[] layer = layerFrames(editor);
        assertEquals(1, layer.length);
        assertEquals(Color.TRANSPARENT, layer[0].getPixel(0, 0));
        // After the anticlockwise quarter turn the red left half becomes the bottom, so (60,90) is
        // red and (60,30) above it is blue; the thresholds allow for JPEG error.
        assertTrue(Color.red(layer[0].getPixel(60, 90)) > 240 && Color.blue(layer[0].getPixel(60, 90)) < 20);
        assertTrue(Color.blue(layer[0].getPixel(60, 30)) > 240 && Color.red(layer[0].getPixel(60, 30)) < 20);
        // The pixel near the top edge at (60,10) is the teal border from the FRAME sheet item,
        // drawn over the picture.
        assertTrue(teal(layer[0].getPixel(60, 10)));
    }

    @Test
    public void switchCameraFlipsFrontAndBackCloseCameraReleasesIt() throws Exception {
        EditImageActivity editor = GalleryCropTest.editor();
        tool(editor, CAMERA);
        sheetItem(editor, FRAME);
        CameraPreview preview = (CameraPreview) captureView(editor);
        Camera front = preview.getCamera();
        assertTrue(preview.isFrontCamera());

        // Switching closes the front camera before the back one (id 0) is opened and started
        // previewing, as the next asserts check.
        click(editor, ResourceIds.switchcamera);
        assertFalse(preview.isFrontCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(front).isReleased());
        assertTrue(shadowOf(preview.getCamera()).isPreviewing());
        click(editor, ResourceIds.switchcamera);
        assertTrue(preview.isFrontCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        Camera camera = preview.getCamera();
        // Closing without a capture leaves no frames behind: the camera is released, the cropper
        // is gone and the "animf" cache folder is empty.
        click(editor, ResourceIds.closecamera);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(editor.findViewById(ResourceIds.frm));
        assertEquals(0, CacheFiles.listSortedFiles(editor, "animf", null).length);
    }

    /** The app goes to the background and comes back: the surface goes and comes, and the preview with it, on a live camera. */
    @Test
    public void previewComesBackWithTheSurfaceOnALiveCamera() throws Exception {
        // Runs the same surface check for the photo tool and the video tool.
        for (int kind : new int[] {CAMERA, VIDEO}) {
            EditImageActivity editor = GalleryCropTest.editor();
            tool(editor, kind);
            sheetItem(editor, FRAME);
            SurfaceView view = (SurfaceView) captureView(editor);
            SurfaceHolder.Callback surface = (SurfaceHolder.Callback) view;
            // Destroy, create, change is the order SurfaceHolder delivers when the app leaves and
            // returns; the camera must stay open and previewing again after surfaceChanged.
            surface.surfaceDestroyed(view.getHolder());
            surface.surfaceCreated(view.getHolder());
            surface.surfaceChanged(view.getHolder(), PixelFormat.RGBX_8888, view.getWidth(), view.getHeight());
            assertFalse(shadowOf(camera(editor)).isReleased());
            assertTrue(shadowOf(camera(editor)).isPreviewing());
        }
    }

    /** The back camera lists other preview sizes and no flash: switched to, it previews at its own size, no flash asked for. */
    @Test
    public void backCameraPreviewsAtItsOwnSizeAndGetsNoFlashItLacks() throws Exception {
        // These parameters are the ones the editor gets on opening camera 0, which is why the
        // asserts read the editor's choices back from this object.
        Camera.Parameters back = Camera.open(0).getParameters();
        String defaults = back.flatten();
        // initSupportedPreviewSizes empties the list, so 176x144 becomes the only size and the
        // editor has to pick it.
        shadowOf(back).initSupportedPreviewSizes();
        shadowOf(back).addSupportedPreviewSize(176, 144);
        // With only FLASH_MODE_OFF supported, the flash mode must still read OFF after the switch:
        // the editor may not ask for a mode the camera lacks.
        shadowOf(back).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF);
        back.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        try {
            EditImageActivity editor = GalleryCropTest.editor();
            tool(editor, CAMERA);
            sheetItem(editor, FRAME);
            click(editor, ResourceIds.switchcamera);
            assertTrue(shadowOf(camera(editor)).isPreviewing());
            assertEquals(176, back.getPreviewSize().width);
            assertEquals(Camera.Parameters.FLASH_MODE_OFF, back.getFlashMode());
        } finally {
            // Restores the flattened defaults in finally, so later tests see the original sizes
            // and flash even when an assert fails.
            back.unflatten(defaults);
        }
    }

    /** A device without a front camera: the tool still opens its preview and switches to the back camera. */
    @Test
    public void withoutAFrontCameraTheToolOpensAndSwitchesToTheBack() throws Exception {
        // Removes both cameras registered by the @Before method, so only the back camera at id 0
        // exists; opening and switching must still reach a previewing camera.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        EditImageActivity editor = GalleryCropTest.editor();
        tool(editor, CAMERA);
        sheetItem(editor, FRAME);
        click(editor, ResourceIds.switchcamera);
        assertTrue(shadowOf(camera(editor)).isPreviewing());
    }

    @Test
    public void clipOfThreePreviewFramesBecomesAThreeFrameLayer() throws Exception {
        EditImageActivity editor = GalleryCropTest.editorFromTheStart();
        tool(editor, VIDEO);
        sheetItem(editor, FRAME);
        Camera camera = camera(editor);
        assertTrue(shadowOf(camera).isPreviewing());
        // A frame delivered before recording starts must not be stored: the layer ends with three
        // frames, not four.
        previewFrame(camera, 200);

        click(editor, ResourceIds.vediocropcamera);
        // While recording, the record button shows the stop drawable.
        assertEquals(lib.pelvonor.com.gifsharelib.DrawableIds.vediostop,
                shadowOf(((android.widget.ImageView) editor.findViewById(ResourceIds.vediocropcamera)).getDrawable()).getCreatedFromResId());
        // Three frames with rising luma, 40, 120 and 200, so the order of the layer's frames can
        // be checked against their grey levels.
        previewFrame(camera, 40);
        previewFrame(camera, 120);
        previewFrame(camera, 200);
        click(editor, ResourceIds.vediocropcamera);
        // This frame arrives after the stop click and must not be added.
        previewFrame(camera, 40);
        GalleryCropTest.settle(editor, () -> true);

        assertTrue(shadowOf(camera).isReleased());
        Bitmap[] layer = layerFrames(editor);
        assertEquals(3, layer.length);
        // The front camera's frames are turned anticlockwise and mirrored: their top goes right.
        int[] greys = new int[3];
        for (int i = 0; i < 3; i++) {
            // The grey top half lands on the right, so x=85 reads the frame's grey and x=35 the
            // black bottom; the red channel serves as the grey level.
            greys[i] = Color.red(layer[i].getPixel(85, 60));
            assertTrue(Color.red(layer[i].getPixel(35, 60)) < 10);
            assertTrue(teal(layer[i].getPixel(60, 10)));
            assertEquals(Color.TRANSPARENT, layer[i].getPixel(0, 0));
        }
        // The ranges separate 40, 120 and 200 after the YUV-to-RGB conversion, which proves the
        // frames stay in capture order.
        assertTrue(greys[0] < 60 && greys[1] > 90 && greys[1] < 150 && greys[2] > 180);
    }

    @Test
    public void vedioCloseCameraReleasesTheCameraAndDropsTheClip() throws Exception {
        EditImageActivity editor = GalleryCropTest.editor();
        tool(editor, VIDEO);
        sheetItem(editor, FRAME);
        Camera front = camera(editor);
        // The video tool has its own switch button; it yields a new Camera object opened as id 0.
        click(editor, ResourceIds.vedioswitchcamera);
        Camera back = camera(editor);
        assertNotSame(front, back);
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        click(editor, ResourceIds.vediocropcamera);
        previewFrame(back, 120);
        // The status text is the second child of the cropper's parent and counts recorded frames
        // against the limit shown.
        assertEquals("Recording frame 1 of 20", ((TextView) ((android.view.ViewGroup) editor.findViewById(ResourceIds.frm).getParent()).getChildAt(1)).getText().toString());

        // Closing in the middle of a recording releases the camera and keeps none of the recorded
        // frames in "animf".
        click(editor, ResourceIds.vedioclosecamera);
        assertTrue(shadowOf(back).isReleased());
        assertNull(editor.findViewById(ResourceIds.frm));
        assertEquals(0, CacheFiles.listSortedFiles(editor, "animf", null).length);
    }
}
