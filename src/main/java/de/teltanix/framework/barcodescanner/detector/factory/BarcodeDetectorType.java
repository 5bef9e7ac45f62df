/*
 * Kinds of detector implementation that the factory can build.
 */
package de.teltanix.framework.barcodescanner.detector.factory;

public enum BarcodeDetectorType {
    GOOGLE_VISION,
;
}
