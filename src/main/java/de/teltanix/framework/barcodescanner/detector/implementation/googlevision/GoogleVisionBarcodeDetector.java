/*
 * Barcode detector built on the Google Vision API. The constructor turns the configured types into
 * a format bitmask and builds a Vision detector whose processor filters and maps each frame's
 * results. It then wraps that detector in a back-facing autofocus CameraSource shown through a
 * GoogleVisionCameraPreview. Frames flow from the camera into the processor, which checks the
 * shouldDetect flag and the optional scannable area before it hands a set of BarcodeDetections to
 * the callback. Pause and resume only flip the flag, so the camera keeps running while detection
 * is paused.
 */
package de.teltanix.framework.barcodescanner.detector.implementation.googlevision;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.barcode.Barcode;

import de.teltanix.framework.barcodescanner.detector.BarcodeDetector;
import de.teltanix.framework.barcodescanner.detector.configuration.DetectorConfiguration;
import de.teltanix.framework.barcodescanner.model.BarcodeDetection;

import java.util.HashSet;
import java.util.Set;

public class GoogleVisionBarcodeDetector extends BarcodeDetector {

    private CameraSource mCameraSource;
    private GoogleVisionCameraPreview mCameraPreview;


    private static final float CAMERA_DEFAULT_FPS = 30.0f;

    private static final int CAMERA_DEFAULT_FACING = CameraSource.CAMERA_FACING_BACK;

    /**
     * Gate read by the processor on every frame; when false, results are dropped but the camera
     * keeps running.
     */
    private boolean shouldDetect = true;

    /**
     * Expressed in the same screen coordinates as the preview's getGlobalVisibleRect; null accepts
     * barcodes anywhere in the frame.
     */
    private Rect mScannableArea;

    public GoogleVisionBarcodeDetector(Context context, DetectorConfiguration configuration) {
        super(context, configuration);

        // The configuration's type list is iterated here, so it must be non-null.
        int barcodeFormats = GoogleVisionMappingUtil.detectionTypeToGoogleVisionBarcodeFormat(configuration.getDetectionTypes());

        com.google.android.gms.vision.barcode.BarcodeDetector internalDetector = new com.google.android.gms.vision.barcode.BarcodeDetector.Builder(context)
                .setBarcodeFormats(barcodeFormats)
                .build();

        internalDetector.setProcessor(new Detector.Processor<Barcode>() {
            @Override
            public void release() {

            }

            @Override
            public void receiveDetections(Detector.Detections<Barcode> detections) {
                // Without a callback, each frame's detections are discarded.
                if (shouldDetect && mCallback != null) {
                    if (detections.getDetectedItems().size() > 0) {
                        Set<BarcodeDetection> result = new HashSet<>();
                        for (int i = 0; i < detections.getDetectedItems().size(); i++) {
                            Barcode barcode = detections.getDetectedItems().valueAt(i);

                            boolean inCenter = true;
                            // The Vision box is in camera-frame pixels, so it is scaled into
                            // screen coordinates before the test. With scale 3, left 100 becomes
                            // 300 plus the preview's left edge, and Rect.contains accepts the box
                            // only if it lies wholly inside the area.
                            if (mScannableArea != null) {
                                Rect barcodeBoundingBox = barcode.getBoundingBox();
                                barcodeBoundingBox = mCameraPreview.mapCoordinatesFromSourceToPreview(barcodeBoundingBox);
                                Log.d("BarcodeDetector:", String.format("Scannable area: %d, %d : %d, %d - Bounding box: %d, %d : %d, %d. Inside area: %b",mScannableArea.left,mScannableArea.right,mScannableArea.top,mScannableArea.bottom,barcodeBoundingBox.left,barcodeBoundingBox.right,barcodeBoundingBox.top,barcodeBoundingBox.bottom,mScannableArea.contains(barcodeBoundingBox)));
                                inCenter = mScannableArea.contains(barcodeBoundingBox);
                            }
                            if (inCenter) {
                                BarcodeDetection mappedBarcode = GoogleVisionMappingUtil.mapGoogleVisionBarcodeToBarcode(barcode);
                                result.add(mappedBarcode);
                            }
                        }
                        // Frames with nothing inside the area produce no call, so
                        // onBarcodesDetected never receives an empty set.
                        if (!result.isEmpty()) {
                            mCallback.onBarcodesDetected(GoogleVisionBarcodeDetector.this, result);
                        }
                    }
                }
            }
        });
        // The camera source feeds frames to internalDetector, whose processor above receives the
        // results.
        mCameraSource = new CameraSource.Builder(context, internalDetector)
                .setAutoFocusEnabled(true)
                .setFacing(CAMERA_DEFAULT_FACING)
                .setRequestedFps(CAMERA_DEFAULT_FPS).build();

        mCameraPreview = new GoogleVisionCameraPreview(context);
    }

    @Override
    public void setScannableArea(Rect scannableArea) {
        this.mScannableArea = scannableArea;
    }

    @Override
    public void startDetecting() {
        this.shouldDetect = true;
        if (mPreviewContainer != null) {
            // Clearing first removes the preview if a previous start left it here, so adding it
            // again does not fail because the view already has a parent.
            mPreviewContainer.removeAllViews();
            mPreviewContainer.addView(mCameraPreview);
        }
        // The camera only starts once the preview's surface exists, which requires the preview to
        // be attached to a window; without a container it stays pending.
        mCameraPreview.start(mCameraSource);
    }

    @Override
    public void stopDetecting() {
        // Stops the camera but keeps the source, so a later startDetecting can run it again;
        // release frees it for good.
        mCameraPreview.stop();
    }

    @Override
    public void pauseDetecting() {
        this.shouldDetect = false;
    }

    @Override
    public void resumeDetecting() {
        this.shouldDetect = true;
    }

    @Override
    public void release() {
        // Releasing the camera source releases the Google Vision detector with it.
        mCameraPreview.release();
    }

}
