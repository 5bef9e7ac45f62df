/*
 * Drives the scanner tab against the stub server without a camera. Each test opens MainActivity
 * for a customer, grants the camera, switches to the scanner and then feeds decoded barcodes
 * straight into the callback that the detector fragment registered. Outcomes are read from the
 * fragment in the main container, the warning views of BarcodeDetectorFragment and the stub's
 * catalog-search count, always taken as a difference from the count before the scan. After each
 * test the stub is put back into its normal state.
 */
package com.dalrorex.b2bshop.job

import android.Manifest
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.Stub
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.fragment.ProductDetailPageFragment
import com.dalrorex.b2bshop.fragment.ScannerFragment
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.shown
import com.dalrorex.b2bshop.startMain
import com.google.android.material.bottomnavigation.BottomNavigationView
import de.teltanix.framework.barcodescanner.detector.BarcodeDetector
import de.teltanix.framework.barcodescanner.detector.callback.BarcodeDetectorCallback
import de.teltanix.framework.barcodescanner.detector.implementation.googlevision.GoogleVisionBarcodeDetector
import de.teltanix.framework.barcodescanner.fragment.BarcodeDetectorFragment
import de.teltanix.framework.barcodescanner.model.BarcodeDetection
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job: scanner tab, a decoded barcode -> catalog search for the EAN -> product page or warning. */
@RunWith(RobolectricTestRunner::class)
class BarcodeScanTest {

    /**
     * Set by openScanner, which every test calls first.
     */
    private lateinit var main: MainActivity
    /**
     * The fragment nested in ScannerFragment; its view holds the preview container and the warning
     * views.
     */
    private lateinit var detectorFragment: BarcodeDetectorFragment

    /** Customer 10001 "Berger", camera permitted, scanner tab open. */
    private fun openScanner() {
        val controller = startMain()
        main = controller.get()
        // Granted before the tab is selected, so the detector fragment's onResume finds the
        // permission and starts detecting instead of asking for it.
        shadowOf(main.application).grantPermissions(Manifest.permission.CAMERA)
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.action_scan
        // Switching tabs commits the fragment asynchronously, so the looper runs until
        // ScannerFragment is shown.
        idleUntil("scanner tab") { currentFragment() is ScannerFragment }
        // !! fails the test here if ScannerFragment has no detector fragment.
        detectorFragment = (currentFragment() as ScannerFragment).detectorFragment!!
    }

    private fun currentFragment() = main.shown()

    /** The device's part: the detector hands the decoded barcodes to its callback, as after a frame. */
    private fun detect(vararg eans: String) {
        // Reflection reaches the private detector, and through it the callback that onCreateView
        // set on it.
        val detector = field(BarcodeDetectorFragment::class.java, detectorFragment, "mBarcodeDetector") as BarcodeDetector
        val callback = field(BarcodeDetector::class.java, detector, "mCallback") as BarcodeDetectorCallback
        // This is called on the test thread, as from a processing thread; the fragment posts the
        // result to the main looper, so callers must idle it. toSet() drops repeats, because
        // BarcodeDetection compares by value: detect("A", "A") delivers one barcode.
        callback.onBarcodesDetected(detector, eans.map { BarcodeDetection(it, null) }.toSet())
    }

    /**
     * getDeclaredField finds only fields declared on exactly this class, not inherited ones, so
     * type must be the declaring class.
     */
    private fun field(type: Class<*>, target: Any, name: String): Any? =
        type.getDeclaredField(name).apply { isAccessible = true }.get(target)

    /**
     * Text of one warning TextView inside the detector fragment's view.
     */
    private fun warning(id: Int) = detectorFragment.requireView().findViewById<TextView>(id).text.toString()

    /**
     * Counts as shown only when VISIBLE; hideWarning sets GONE.
     */
    private fun warningShown() =
        detectorFragment.requireView().findViewById<View>(R.id.barcode_detector_warning).visibility == View.VISIBLE

    /**
     * The stub is one server per JVM, shared by all tests, so this total is only meaningful as a
     * difference.
     */
    private fun searches() = Stub.server.requestCount("/catalog-search")

    @Test
    fun scannedEanOpensProductPage() {
        openScanner()
        val preview = detectorFragment.requireView().findViewById<ViewGroup>(R.id.barcode_detector_preview_container)
        // The test expects exactly one child: the preview that the detector placed in the
        // container set in onCreateView.
        assertEquals(1, preview.childCount)
        val before = searches()

        detect("4006381000024")

        // The search is answered on another thread, so the looper runs until the product page
        // replaces the scanner.
        idleUntil("product page") { currentFragment() is ProductDetailPageFragment }
        val page = currentFragment() as ProductDetailPageFragment
        assertEquals("PG1001", page.productGroup.id)
        // The page is expected to open on the first abstract product of group PG1001.
        assertEquals(page.productGroup.productAbstracts!!.first().id, page.productAbstract.id)
        assertEquals("Oxford Shirt Regular Fit", main.supportActionBar?.title)
        // Exactly one catalog search for one scan.
        assertEquals(1, searches() - before)
    }

    @Test
    fun unknownEanShowsNotFoundWithProductLineAndIsSearchedOnce() {
        openScanner()
        val before = searches()

        detect("4006381999999")

        // The search result arrives asynchronously, so the looper runs until the warning becomes
        // visible.
        idleUntil("not-found warning") { warningShown() }
        assertEquals(main.getString(R.string.scanner_warning_not_found_title), warning(R.id.barcode_detector_warning_title))
        // Both texts are compared with string resources, so changing those resources changes these
        // expectations too.
        assertEquals(main.getString(R.string.scanner_warning_not_found_message, "100"),
            warning(R.id.barcode_detector_warning_message))
        // The progress bar is expected to be gone once the answer has been handled.
        assertEquals(View.GONE, main.findViewById<View>(R.id.scanner_fragment_progress_bar).visibility)

        // Scanning goes on, but the same code still in view is not searched again.
        detect("4006381999999")
        // The repeated detection is passed through the main looper once; the count must still show
        // a single search.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, searches() - before)
    }

    @Test
    fun twoBarcodesShowMultipleWarningAndSendNoSearch() {
        openScanner()
        val before = searches()

        // Two different values make a set of two, which is expected to show the multiple-barcodes
        // warning instead of searching.
        detect("4006381000024", "4006381001038")

        idleUntil("multiple-barcodes warning") { warningShown() }
        assertEquals(main.getString(R.string.scanner_warning_multiple_barcodes_title), warning(R.id.barcode_detector_warning_title))
        assertEquals(main.getString(R.string.scanner_warning_multiple_barcodes_message),
            warning(R.id.barcode_detector_warning_message))
        // The sleep and the idle give any search that the scan might start time to reach the stub
        // before counting.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(before, searches())
        // The scanner stays shown.
        assertTrue(currentFragment() is ScannerFragment)
    }

    @Test
    fun leavingTheScannerReleasesItsCamera() {
        openScanner()
        // Read before switching tabs, while the scanner's view and its detector are alive.
        val detector = field(BarcodeDetectorFragment::class.java, detectorFragment, "mBarcodeDetector")!!
        // Reads a private field declared on GoogleVisionBarcodeDetector; the read throws if the
        // detector is of another class.
        val preview = field(GoogleVisionBarcodeDetector::class.java, detector, "mCameraPreview")!!
        main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = R.id.action_search
        idleUntil("search tab") { currentFragment() !is ScannerFragment }
        // Leaving the tab destroys the scanner's view, whose onDestroyView releases the detector;
        // the test expects the preview's camera source field to be null afterwards.
        assertNull(field(preview.javaClass, preview, "mCameraSource"))
    }

    @Test
    fun unreadableAnswerOrGroupWithoutProductsKeepsScanning() {
        openScanner()
        val detector = field(BarcodeDetectorFragment::class.java, detectorFragment, "mBarcodeDetector") as BarcodeDetector
        val progressBar = main.findViewById<View>(R.id.scanner_fragment_progress_bar)
        // Two cases in one loop: the stub answers unreadably for a known EAN, or the products of
        // group PG1002 are withdrawn before the second EAN is scanned.
        for ((ean, state) in listOf("4006381000024" to { Stub.server.setUnreadable(true) }, "4006381000130" to { Stub.server.withdrawProducts("PG1002") })) {
            // Each case starts from the normal stub state, so the unreadable mode of the first
            // case does not carry into the second.
            Stub.reset()
            state()
            val before = searches()
            detect(ean)
            // Waits until the stub has received the search and the progress bar is gone, meaning
            // the answer has been handled.
            idleUntil("answer for $ean") { searches() > before && progressBar.visibility == View.GONE }
            assertTrue(currentFragment() is ScannerFragment)
            // shouldDetect is read from the detector's runtime class, and the EAN serves as the
            // failure message; detection must still be on after the failed lookup.
            assertTrue(ean, field(detector.javaClass, detector, "shouldDetect") as Boolean)
        }
    }

    /**
     * Runs after every test, passed or failed, so later tests in this JVM find the stub in its
     * normal state.
     */
    @After
    fun resetStub() = Stub.reset()
}
