/*
 * Stroke callbacks: clearAll at stroke start, applyBrushSettings then onStrokeFinishedFor after
 * commit.
 */
package lib.pelvonor.com.gifsharelib.editor.mainlib;

interface BrushViewChangeListener {

    void applyBrushSettings();

    void onStrokeFinishedFor(BrushDrawingView brushDrawingView);

    void clearAll();
}
