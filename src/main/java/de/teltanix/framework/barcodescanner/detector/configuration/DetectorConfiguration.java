/*
 * Holds the list of barcode types a detector should recognise; the static default builds a
 * configuration that lists every DetectionType.
 */
package de.teltanix.framework.barcodescanner.detector.configuration;

import java.util.Arrays;
import java.util.List;

/**
 * Configuration that needs to be passed to the {@link de.teltanix.framework.barcodescanner.detector.BarcodeDetector}
 */
public class DetectorConfiguration {

    private List<DetectionType> mDetectionTypes;

    public static DetectorConfiguration defaultConfiguration(){
        DetectorConfiguration result = new DetectorConfiguration();
        // Arrays.asList gives a fixed-size list backed by the values array, so adding or removing
        // types on the default list throws.
        result.setDetectionTypes(Arrays.asList(DetectionType.values()));
        return result;
    }

    public List<DetectionType> getDetectionTypes() {
        return mDetectionTypes;
    }

    public void setDetectionTypes(List<DetectionType> detectionTypes) {
        this.mDetectionTypes = detectionTypes;
    }
}
