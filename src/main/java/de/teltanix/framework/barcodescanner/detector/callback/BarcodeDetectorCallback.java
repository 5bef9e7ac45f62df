/*
 * Receiver through which a detector reports each set of barcodes it finds and the start and stop
 * of detection, with every call naming the detector.
 */
package de.teltanix.framework.barcodescanner.detector.callback;

import de.teltanix.framework.barcodescanner.detector.BarcodeDetector;
import de.teltanix.framework.barcodescanner.model.BarcodeDetection;

import java.util.Set;

public interface BarcodeDetectorCallback {

    void onBarcodesDetected(BarcodeDetector detector, Set<BarcodeDetection> barcodes);

    void onStartDetecting(BarcodeDetector detector);

    void onStopDetecting(BarcodeDetector detector);
}
