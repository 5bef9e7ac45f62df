package de.teltanix.framework.barcodescanner.model;

import android.graphics.Rect;

import java.util.Objects;

/**
 * One detected barcode. Equality and hash code use the value only, so a set holds each value
 * once, even when the same code is found at several places in one frame.
 */
public class BarcodeDetection {

    private String mValue;

    private Rect mBoundingBox;

    public BarcodeDetection(String rawValue, Rect boundingBox) {
        this.mValue = rawValue;
        this.mBoundingBox = boundingBox;
    }

    public String getValue() {
        return mValue;
    }

    public Rect getBoundingBox() {
        return mBoundingBox;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        BarcodeDetection that = (BarcodeDetection) o;
        return Objects.equals(mValue, that.mValue);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mValue);
    }
}
