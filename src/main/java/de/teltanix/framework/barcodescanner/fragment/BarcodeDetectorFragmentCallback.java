package de.teltanix.framework.barcodescanner.fragment;

import de.teltanix.framework.barcodescanner.model.BarcodeDetection;

import java.util.Set;

/**
 * Receiver for the results of a {@link BarcodeDetectorFragment}. Every call arrives on the main
 * thread.
 */
public interface BarcodeDetectorFragmentCallback {

    void onBarcodesDetected(BarcodeDetectorFragment fragment, Set<BarcodeDetection> barcodes);

    void onStartDetecting(BarcodeDetectorFragment fragment);

    void onStopDetecting(BarcodeDetectorFragment fragment);
}
