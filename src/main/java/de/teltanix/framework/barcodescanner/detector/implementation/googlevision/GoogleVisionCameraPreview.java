/*
 * ViewGroup that hosts a SurfaceView for a CameraSource. It starts the camera only when camera
 * permission is granted, a start has been requested and the surface exists. start records the
 * request, and both the surface callback and each layout pass retry it, so the camera starts on
 * whichever of these comes last. Layout sizes the surface to cover the whole view while keeping
 * the camera's aspect ratio, and mapCoordinatesFromSourceToPreview applies the same cover scale to
 * turn camera-frame boxes into screen coordinates.
 */
package de.teltanix.framework.barcodescanner.detector.implementation.googlevision;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.images.Size;
import com.google.android.gms.vision.CameraSource;

import java.io.IOException;

class GoogleVisionCameraPreview extends ViewGroup {

    private static final String TAG = "CameraSourcePreview";
    private SurfaceView mSurfaceView;
    /**
     * Set by start and cleared only after CameraSource.start succeeds, so an attempt that fails or
     * is blocked gets retried later.
     */
    private boolean mStartRequested;
    private boolean mSurfaceAvailable;
    private CameraSource mCameraSource;
    private Context mContext;

    public GoogleVisionCameraPreview(Context context) {
        super(context);
        mContext = context;

        mStartRequested = false;
        mSurfaceAvailable = false;

        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(new SurfaceCallback());
        addView(mSurfaceView);
    }

    public void start(CameraSource cameraSource) {
        if (cameraSource == null) {
            stop();
        }

        mCameraSource = cameraSource;

        if (mCameraSource != null) {
            mStartRequested = true;
            startIfReady();
        }
    }

    public void stop() {
        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    public void release() {
        if (mCameraSource != null) {
            mCameraSource.release();
            mCameraSource = null;
        }
    }

    /**
     * Without camera permission it returns silently and leaves the request pending for a later
     * surface or layout event.
     */
    private void startIfReady() {
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mStartRequested && mSurfaceAvailable) {
            try {
                mCameraSource.start(mSurfaceView.getHolder());
                mStartRequested = false;
            } catch (IOException e) {
                Log.e(getClass().getCanonicalName(), "Camera Source couldn't start. The supplied surface holder could not be used as the preview display");
            }
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            mSurfaceAvailable = true;
            startIfReady();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // Only the flag changes and the camera is not stopped, so the next start waits for a
            // new surface.
            mSurfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Fallback 4:3 ratio, used while there is no camera source or its preview size is unknown.
        int width = 320;
        int height = 240;
        if (mCameraSource != null) {
            Size size = mCameraSource.getPreviewSize();
            if (size != null) {
                width = size.getWidth();
                height = size.getHeight();
            }
        }

        // Swap width and height sizes when in portrait.
        if (isPortraitMode()) {
            int tmp = width;
            width = height;
            height = tmp;
        }

        final int layoutWidth = right - left;
        final int layoutHeight = bottom - top;

        // Computes height and width for potentially doing fit width.
        int childWidth = layoutWidth;
        // Example: a 640x480 camera in portrait becomes 480 wide and 640 tall. In a 1080x1920
        // view, fit width gives 1080x1440, which is shorter than 1920, so fit height gives
        // 1440x1920 and overflows the width.
        int childHeight = (int) (((float) layoutWidth / (float) width) * height);

        // If height is too tall using fit width, does fit height instead.
        if (childHeight < layoutHeight) {
            childHeight = layoutHeight;
            childWidth = (int) (((float) layoutHeight / (float) height) * width);
        }

        for (int i = 0; i < getChildCount(); ++i) {
            // Every child is placed at the top-left corner, so any overflow falls past the right
            // or bottom edge rather than being centred.
            getChildAt(i).layout(0, 0, childWidth, childHeight);
        }
        // A layout pass can be the last readiness event, so the pending start is retried here as
        // well.
        startIfReady();
    }

    public Rect mapCoordinatesFromSourceToPreview(Rect rect) {

        // The visible part of this view in root coordinates; its size sets the scale and its
        // top-left corner sets the offset.
        Rect previewSize = new Rect();
        this.getGlobalVisibleRect(previewSize);

        int previewHeight = previewSize.height();
        int previewWidth = previewSize.width();

        float cameraPreviewHeight = (float) mCameraSource.getPreviewSize().getHeight();
        float cameraPreviewWidth = (float) mCameraSource.getPreviewSize().getWidth();

        if (isPortraitMode()) {
            float tmp = cameraPreviewHeight;
            cameraPreviewHeight = cameraPreviewWidth;
            cameraPreviewWidth = tmp;
        }

        float scaleHeight = previewHeight / cameraPreviewHeight;
        float scaleWidth = previewWidth / cameraPreviewWidth;
        // Taking the larger factor matches the cover sizing in onLayout. For a 1080x1920 view and
        // a 480x640 portrait source, the factors are 2.25 and 3, so 3 is used.
        float scaleFinal = Math.max(scaleHeight, scaleWidth);

        Rect result = new Rect(rect);

        // Each edge is scaled, truncated to int, then shifted by the preview's on-screen origin.
        result.top = (int) (result.top * scaleFinal) + previewSize.top;
        result.bottom = (int) (result.bottom * scaleFinal) + previewSize.top;
        result.left = (int) (result.left * scaleFinal) + previewSize.left;
        result.right = (int) (result.right * scaleFinal) + previewSize.left;

        return result;
    }

    private boolean isPortraitMode() {
        // Orientations other than landscape and portrait, such as undefined, are treated as
        // landscape.
        int orientation = mContext.getResources().getConfiguration().orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return false;
        }
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }

        Log.d(TAG, "isPortraitMode returning false by default");
        return false;
    }

}
