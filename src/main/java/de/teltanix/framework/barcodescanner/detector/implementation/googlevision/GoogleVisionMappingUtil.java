/*
 * Static conversions between Google Vision types and this library's own: Vision barcodes become
 * BarcodeDetection objects holding the raw value and bounding box, and configured DetectionTypes
 * are OR-ed into a Vision format bitmask.
 */
package de.teltanix.framework.barcodescanner.detector.implementation.googlevision;

import android.util.SparseArray;

import com.google.android.gms.vision.barcode.Barcode;

import de.teltanix.framework.barcodescanner.detector.configuration.DetectionType;
import de.teltanix.framework.barcodescanner.model.BarcodeDetection;

import java.util.ArrayList;
import java.util.List;

class GoogleVisionMappingUtil {

    public static BarcodeDetection[] mapGoogleVisionBarcodeSparseArrayToBarcodeArray(SparseArray<Barcode> barcodesSparseArray){
        List<BarcodeDetection> result = new ArrayList<>();

        // Walked by index with valueAt, so keys are ignored and the order follows the array's
        // ascending keys.
        for (int i = 0; i < barcodesSparseArray.size(); i++) {
            result.add(mapGoogleVisionBarcodeToBarcode(barcodesSparseArray.valueAt(i)));
        }

        // The zero-length argument lets toArray allocate an array of the right size; empty input
        // gives an empty array.
        return result.toArray(new BarcodeDetection[0]);
    }

    public static BarcodeDetection mapGoogleVisionBarcodeToBarcode(Barcode barcode){
        return new BarcodeDetection(barcode.rawValue, barcode.getBoundingBox());
    }

    public static int detectionTypeToGoogleVisionBarcodeFormat(List<DetectionType> detectionTypes){
        // Each type ORs in its Vision flag, so duplicates change nothing and an empty list leaves
        // 0; a null list throws NullPointerException in the loop.
        int result = 0;

        for(DetectionType detectionType : detectionTypes){
            switch (detectionType){
                case EAN_8:
                    result |= com.google.android.gms.vision.barcode.Barcode.EAN_8;
                    break;
                case EAN_13:
                    result |= com.google.android.gms.vision.barcode.Barcode.EAN_13;
                    break;
                case CODE_39:
                    result |= com.google.android.gms.vision.barcode.Barcode.CODE_39;
                    break;
                case CODE_93:
                    result |= com.google.android.gms.vision.barcode.Barcode.CODE_93;
                    break;
            }
        }

        return result;
    }
}
