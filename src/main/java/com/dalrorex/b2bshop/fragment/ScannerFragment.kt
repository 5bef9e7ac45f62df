/*
 * Turns a single scanned barcode into a product-group search and opens the product details of the
 * one group it finds. The embedded barcode detector calls back with detections, and each new value
 * goes to the search handler. The handler's start callback shows the progress bar and pauses
 * detection. Its result and error callbacks hide the bar, then navigate on, warn and resume
 * scanning, or cover the app with a block view whose retry sends the same request again.
 * previousEan is shared across detection callbacks so a code held in front of the camera is
 * searched once, and it is reset whenever the view is recreated.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.model.Pagination
import com.dalrorex.b2bshop.model.domain.Category
import com.dalrorex.b2bshop.model.domain.Discount
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupSearchRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.ProductGroupSearchRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

import de.teltanix.framework.barcodescanner.fragment.BarcodeDetectorFragment
import de.teltanix.framework.barcodescanner.fragment.BarcodeDetectorFragmentCallback
import de.teltanix.framework.barcodescanner.model.BarcodeDetection

class ScannerFragment: ContainerContentFragment(), BarcodeDetectorFragmentCallback, ProductGroupSearchRequestHandlerListener {

    /**
     * Looked up as a child fragment from the layout; stays null if the layout has no such fragment
     * or it has another type, so every use goes through a safe call.
     */
    var detectorFragment: BarcodeDetectorFragment? = null
    lateinit var progressBar: ProgressBar
    lateinit var productGroupSearchHandler: ProductGroupSearchRequestHandler
    private var vibrator: Vibrator? = null
    /**
     * Last barcode value sent to the search. A detection equal to it is ignored, so the many
     * frames showing one code start just one request.
     */
    private var previousEan = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Built on attach so the handler and its listener exist before the detector can call back.
        // The authentication provider is set again before each search.
        productGroupSearchHandler = RequestHandlerFactory.createProductGroupSearchRequestHandler(context, lifecycle, workflowContext.authenticationProvider)
        productGroupSearchHandler.listener = this
        // The safe cast leaves vibrator null when the service is unavailable, and the feedback is
        // then skipped.
        vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =  inflater.inflate(R.layout.fragment_scanner, container, false)

        progressBar = view.findViewById(R.id.scanner_fragment_progress_bar)
        // Cleared with each new view, so after coming back to the scanner the same code can be
        // searched again.
        previousEan = ""

        detectorFragment = childFragmentManager.findFragmentById(R.id.scanner_fragment) as? BarcodeDetectorFragment
        detectorFragment?.callback = this

        // -> Toolbar: Title
        setTitle(getString(R.string.toolbar_title_scanner))

        return view
    }

    override fun onStop() {
        super.onStop()
        // Cancels pending searches once the fragment stops.
        productGroupSearchHandler.cancelAllRequests()
    }

    //region DetectorFragmentCallback
    override fun onBarcodesDetected(fragment: BarcodeDetectorFragment, barcodeDetections: Set<BarcodeDetection>?) {
        // Several codes in one frame are ambiguous. The warning is shown on the UI thread and no
        // search is started.
        if (barcodeDetections != null && barcodeDetections.size > 1) {
            activity?.runOnUiThread {
                detectorFragment?.showWarning(R.string.scanner_warning_multiple_barcodes_title,
                     R.string.scanner_warning_multiple_barcodes_message)
            }
        } else {
            // A null or empty set, or a detection without a value, does nothing.
            barcodeDetections?.firstOrNull()?.let {
                it.value?.let { ean ->
                    if(previousEan != ean) {
                        // Recorded before the request goes out, so repeated frames are dropped
                        // while it runs. Frames A, A, B, A start searches for A, B, A.
                        previousEan = ean
                        vibrator?.vibrate(VibrationEffect.createOneShot(millisecondsToVibrate, VibrationEffect.DEFAULT_AMPLITUDE))
                        // Without a current customer or a customer reference this throws out of
                        // the detector callback, and no request is sent.
                        val customerReference = workflowContext.currentCustomer?.customerReference
                                ?: throw IllegalArgumentException("ProductGroupSearch is not possible without valid customer reference")
                        // Refreshed because onAuthenticationProviderUpdated may have replaced the
                        // provider in workflowContext since attach.
                        productGroupSearchHandler.authenticationProvider = workflowContext.authenticationProvider
                        productGroupSearchHandler.searchProductGroups(ean, customerReference)
                    }
                }
            }
        }
    }

    override fun onStartDetecting(fragment: BarcodeDetectorFragment) {
        // Nothing to do here.
    }

    override fun onStopDetecting(fragment: BarcodeDetectorFragment) {
        // Nothing to do here.
    }
    //endregion

    //region ProductGroupSearchRequestHandlerListener
    override fun onProductGroupListFetched(productGroupList: List<ProductGroup>, discounts: List<Discount>, categories: List<Category>?, searchContext: String, pagination: Pagination?) {

        // Hide progress dialog.
        activity?.runOnUiThread {
            progressBar.visibility = View.GONE
        }

        // EAN search should return only one product. Open its product details.
        if (productGroupList.isNotEmpty() && productGroupList.size <= 1) {

            // Reached only when exactly one product group came back. The scanner is not unpaused
            // here because the flow moves on to the product details, unless there are none.
            WorkflowLogic.discountHandler?.let {
                // The response's discounts go to the shared discount handler, when one is set,
                // before the details open.
                it.setDiscounts(discounts)
            }

            // Safe because the check above admits exactly one group.
            val productGroup = productGroupList.first()
            // A group without products opens nothing, and scanning goes on.
            productGroup.productAbstracts?.firstOrNull()?.let { product ->
                WorkflowHandlerFactory.createWorkflowHandler().navigateToProductDetails(container, productGroup, product, workflowContext)
            } ?: detectorFragment?.unpauseDetecting()

        } else {
            // The not-found text is built from the current customer's productLineNumber, not from
            // the scanned code. If the customer or that number is null, no warning is shown, but
            // scanning still resumes.
            workflowContext.currentCustomer?.let {
                val productNumber = it.productLineNumber
                productNumber?.let { prodNo ->
                    val title = getString(R.string.scanner_warning_not_found_title)
                    val message = getString(R.string.scanner_warning_not_found_message, prodNo)
                    detectorFragment?.showWarning(title, message)
                }
            }

            // Keep scanning.
            detectorFragment?.unpauseDetecting()
        }
    }

    override fun onRequestStarted(request: Request) {

        // Show progress bar.
        activity?.runOnUiThread {
            // Also clears any warning left from the previous scan.
            progressBar.visibility = View.VISIBLE
            detectorFragment?.hideWarning()
        }

        // Pause scanner.
        detectorFragment?.pauseDetecting()
    }

    override fun onRequestTimedOut(request: Request) {
        // Nothing to do here.
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {

        // Hide progress bar.
        activity?.runOnUiThread {
            progressBar.visibility = View.GONE

            // A missing response gives a null status and falls through to the generic warning.
            when (response?.statusCode) {
                // Maintenance: block the app until the service is available again
                503 -> {
                    // The retry interval comes from the settings config, else the default. When
                    // the status check allows it, the callback sends the same request again and
                    // removes the block view it was given.
                    context?.let { context ->
                        val millisecondsUntilRefetchStatus = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
                        val requestHandler = RequestHandlerFactory.createStatusRequestHandler(context, lifecycle)
                        val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
                        // The block view is placed over android.R.id.content, so it covers the
                        // whole activity.
                        workflowHandler.showRetryBlockAppView(BlockAppType.MAINTENANCE, fragmentManager, android.R.id.content, requestHandler, millisecondsUntilRefetchStatus) { view ->
                            productGroupSearchHandler.fetchData(request)
                            fragmentManager?.beginTransaction()?.remove(view)?.commit()
                        }
                    }
                }

                // Upgrade Version: Replace whole app with BlockApp
                Constants.HTTP_UPGRADE_REQUIRED -> {
                    // Unlike the other block views, this one gets no retry callback, so the search
                    // is not sent again.
                    val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
                    workflowHandler.showUpgradeVersionBlockAppView(fragmentManager, android.R.id.content)
                }

                // Same retry flow as 503, shown as a server error.
                500 -> {
                    context?.let { context ->
                        val millisecondsUntilRefetchStatus = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
                        val requestHandler = RequestHandlerFactory.createStatusRequestHandler(context, lifecycle)
                        val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
                        workflowHandler.showRetryBlockAppView(BlockAppType.SERVER_ERROR, fragmentManager, android.R.id.content, requestHandler, millisecondsUntilRefetchStatus) { view ->
                            productGroupSearchHandler.fetchData(request)
                            fragmentManager?.beginTransaction()?.remove(view)?.commit()
                        }
                    }
                }

                else -> {
                    // Any other status shows a plain warning, and scanning resumes below.
                    detectorFragment?.showWarning(R.string.scanner_warning_request_error_title,
                        R.string.scanner_warning_request_error_message)
                }
            }
        }

        // Keep scanning.
        detectorFragment?.unpauseDetecting()
    }

    /**
     * A network error always shows the offline block view. Its retry sends the failed request
     * again once the status check allows it.
     */
    override fun onNetworkError(request: Request) {

        // Visible retry area.
        context?.let { context ->
            val millisecondsUntilRefetchStatus = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            val requestHandler = RequestHandlerFactory.createStatusRequestHandler(context, lifecycle)
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.OFFLINE, fragmentManager, android.R.id.content, requestHandler, millisecondsUntilRefetchStatus) { view ->
                productGroupSearchHandler.fetchData(request)
                fragmentManager?.beginTransaction()?.remove(view)?.commit()
            }
        }
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // Stored in the shared workflowContext, which the next search reads before it is sent.
        workflowContext.authenticationProvider = updatedAuthenticationProvider
    }

    override fun onResponseParsingError(request: Request) {

        // Only the class name and a fixed text are logged. The request itself is not.
        Log.e(javaClass.name, "Response parsing failed.")

        // Hide progress bar.
        activity?.runOnUiThread {
            progressBar.visibility = View.GONE
        }

        // Keep scanning.
        detectorFragment?.unpauseDetecting()
    }
    //endregion

    companion object {
        /**
         * Length of the one-shot vibration for each new barcode, played at the default amplitude.
         */
        private const val millisecondsToVibrate = 150L
    }
}
