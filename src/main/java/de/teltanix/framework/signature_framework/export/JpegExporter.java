package de.teltanix.framework.signature_framework.export;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Encodes bitmaps as JPEG. The quality runs from 0 to 100, as Bitmap.compress takes it.
 */
public class JpegExporter {

    private int mQuality;

    public JpegExporter(int quality) {
        this.mQuality = quality;
    }

    public byte[] exportedImage(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, stream);
        return stream.toByteArray();
    }
}
