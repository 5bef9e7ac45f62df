/*
 * Abstract base for camera barcode detectors. A caller sets a container for the camera preview and
 * a callback for results, then drives the detector through start, stop, pause and resume, and
 * finally release. Subclasses read the two protected fields when they attach their preview and
 * when they report detections.
 */
package de.teltanix.framework.barcodescanner.detector;

import android.content.Context;
import android.graphics.Rect;
import android.view.ViewGroup;

import de.teltanix.framework.barcodescanner.detector.callback.BarcodeDetectorCallback;
import de.teltanix.framework.barcodescanner.detector.configuration.DetectorConfiguration;

public abstract class BarcodeDetector {

    protected ViewGroup mPreviewContainer;

    protected BarcodeDetectorCallback mCallback;

    public BarcodeDetector(Context context, DetectorConfiguration configuration){

    }

    public void setPreviewContainer(ViewGroup previewContainer) {
        this.mPreviewContainer = previewContainer;
    }

    public void setCallback(BarcodeDetectorCallback callback) {
        this.mCallback = callback;
    }

    public abstract void setScannableArea(Rect rect);

    public abstract void startDetecting();

    public abstract void stopDetecting();

    public abstract void pauseDetecting();

    public abstract void resumeDetecting();

    /**
     * Frees the camera and the detector for good; the detector cannot be started again.
     */
    public abstract void release();

}
