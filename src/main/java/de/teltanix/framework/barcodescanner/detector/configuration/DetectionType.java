/*
 * Barcode symbologies that a detector can be set up to recognise.
 */
package de.teltanix.framework.barcodescanner.detector.configuration;

public enum DetectionType {
    EAN_8,
    EAN_13,
    CODE_39,
    CODE_93,
}
