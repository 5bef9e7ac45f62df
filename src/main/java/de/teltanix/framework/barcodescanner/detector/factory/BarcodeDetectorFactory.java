/*
 * Static factory that turns a BarcodeDetectorType into a concrete detector; when no configuration
 * is passed it uses the default one with all types.
 */
package de.teltanix.framework.barcodescanner.detector.factory;

import android.content.Context;

import de.teltanix.framework.barcodescanner.detector.BarcodeDetector;
import de.teltanix.framework.barcodescanner.detector.configuration.DetectorConfiguration;
import de.teltanix.framework.barcodescanner.detector.implementation.googlevision.GoogleVisionBarcodeDetector;

public class BarcodeDetectorFactory {

    public static BarcodeDetector createBarcodeDetector(Context context, BarcodeDetectorType type){
        return createBarcodeDetector(context, type, DetectorConfiguration.defaultConfiguration());
    }

    public static BarcodeDetector createBarcodeDetector(Context context, BarcodeDetectorType type, DetectorConfiguration configuration){

        BarcodeDetector result = null;

        // A null type throws NullPointerException at this switch. A type with no case leaves the
        // result null, though GOOGLE_VISION is the only constant in the enum.
        switch (type){
            case GOOGLE_VISION:
                result = new GoogleVisionBarcodeDetector(context, configuration);
                break;
            default:
                break;
        }

        return result;
    }


}
