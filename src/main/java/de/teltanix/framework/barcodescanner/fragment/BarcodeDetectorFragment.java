package de.teltanix.framework.barcodescanner.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dalrorex.b2bshop.R;

import de.teltanix.framework.barcodescanner.detector.BarcodeDetector;
import de.teltanix.framework.barcodescanner.detector.callback.BarcodeDetectorCallback;
import de.teltanix.framework.barcodescanner.detector.factory.BarcodeDetectorFactory;
import de.teltanix.framework.barcodescanner.detector.factory.BarcodeDetectorType;
import de.teltanix.framework.barcodescanner.model.BarcodeDetection;

import java.util.Set;

/**
 * Shows the camera preview of a Google Vision detector with the default configuration. Detection
 * runs while the fragment is resumed and the camera permission is granted; a missing permission is
 * asked for once per view. A warning view can be shown over the preview.
 */
public class BarcodeDetectorFragment extends Fragment implements BarcodeDetectorCallback {

    private static final int CAMERA_PERMISSION_REQUEST_CODE = 1;

    private BarcodeDetector mBarcodeDetector;

    private BarcodeDetectorFragmentCallback mCallback;

    private View mWarningView;

    private TextView mWarningTitleTextView;

    private TextView mWarningMessageTextView;

    private boolean mPermissionRequested;

    // The detector reports from its processing thread; the callback gets every call on this one.
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BarcodeDetectorFragmentCallback getCallback() {
        return mCallback;
    }

    public void setCallback(BarcodeDetectorFragmentCallback callback) {
        this.mCallback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_barcode_detector, container, false);

        mWarningView = view.findViewById(R.id.barcode_detector_warning);
        mWarningTitleTextView = view.findViewById(R.id.barcode_detector_warning_title);
        mWarningMessageTextView = view.findViewById(R.id.barcode_detector_warning_message);

        // A new detector for every view, because its preview can only be added to one container.
        mBarcodeDetector = BarcodeDetectorFactory.createBarcodeDetector(inflater.getContext(), BarcodeDetectorType.GOOGLE_VISION);
        mBarcodeDetector.setPreviewContainer((ViewGroup) view.findViewById(R.id.barcode_detector_preview_container));
        mBarcodeDetector.setCallback(this);
        mPermissionRequested = false;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startDetecting();
        } else if (!mPermissionRequested) {
            // Asked only once, so a denial does not bring the dialog back on every resume.
            mPermissionRequested = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopDetecting();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The detector belongs to this view; the next view creates its own.
        mBarcodeDetector.release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result that arrives before onResume is left to onResume, which then finds the
        // permission granted.
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && isResumed()) {
            startDetecting();
        }
    }

    private void startDetecting() {
        mBarcodeDetector.startDetecting();
        // The detector does not report its own start, so the fragment does.
        onStartDetecting(mBarcodeDetector);
    }

    private void stopDetecting() {
        mBarcodeDetector.stopDetecting();
        onStopDetecting(mBarcodeDetector);
    }

    public void pauseDetecting() {
        mBarcodeDetector.pauseDetecting();
    }

    public void unpauseDetecting() {
        mBarcodeDetector.resumeDetecting();
    }

    public void showWarning(String title, String message) {
        mWarningTitleTextView.setText(title);
        mWarningMessageTextView.setText(message);
        mWarningView.setVisibility(View.VISIBLE);
    }

    public void showWarning(int titleResId, int messageResId) {
        showWarning(getString(titleResId), getString(messageResId));
    }

    public void hideWarning() {
        mWarningView.setVisibility(View.GONE);
    }

    //region BarcodeDetectorCallback
    @Override
    public void onBarcodesDetected(BarcodeDetector detector, final Set<BarcodeDetection> barcodes) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onBarcodesDetected(BarcodeDetectorFragment.this, barcodes);
                }
            }
        });
    }

    @Override
    public void onStartDetecting(BarcodeDetector detector) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onStartDetecting(BarcodeDetectorFragment.this);
                }
            }
        });
    }

    @Override
    public void onStopDetecting(BarcodeDetector detector) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onStopDetecting(BarcodeDetectorFragment.this);
                }
            }
        });
    }
    //endregion
}
