/*
 * Shows legal HTML text from a LegalDataProvider in a WebView and keeps a progress bar in step
 * with the load. The fragment registers itself as the provider's callback in onCreateView and asks
 * it to load in onStart, so the provider must be assigned before the view is created. Each
 * callback posts its view work to the UI thread through the activity and does nothing while no
 * activity is attached. On maintenance, server error or offline, the failed request is parked with
 * the provider and a blocking retry screen covers android.R.id.content. When that screen's status
 * check succeeds, the screen is removed and the provider resends the parked request.
 */
package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar

import com.dalrorex.b2bshop.BuildConfig
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.dataprovider.legal.LegalDataProvider
import com.dalrorex.b2bshop.dataprovider.legal.LegalDataProviderCallback
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

import java.nio.charset.StandardCharsets

class LegalFragment : ContainerContentFragment(), LegalDataProviderCallback {

    /**
     * The provider calls this when a load begins, so the spinner shows for every load, including
     * resent requests.
     */
    override fun didStartLoadContent() {
        activity?.runOnUiThread { progressBar.visibility = View.VISIBLE }
    }

    /**
     * Assigned from outside. All uses are null-safe, so if it is never set, nothing is registered
     * or loaded and the spinner never appears.
     */
    var dataProvider: LegalDataProvider? = null

    override fun didLoadContent(content: String) {
        // load webdata into webview
        activity?.runOnUiThread {
            // The asset base URL lets relative links and images in the HTML resolve to files under
            // assets/legal. The null history URL keeps no entry of its own for the back list.
            webView.loadDataWithBaseURL("file:///android_asset/legal/",
                    content, "text/html", StandardCharsets.UTF_8.toString(), null)
        }

    }

    /**
     * The spinner is hidden here and also on every failure path, so it cannot stay visible after
     * the provider reports any outcome.
     */
    override fun didFinishLoadContent() {
        activity?.runOnUiThread { progressBar.visibility = View.GONE }
    }

    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        activity?.runOnUiThread {
            Log.d(javaClass.name, "Pagination request finished with error.")
            progressBar.visibility = View.GONE

            // Any other status, or a null response, only hides the spinner. For example, a 404
            // leaves the WebView as it was and shows no block screen.
            when(response?.statusCode) {
                Constants.HTTP_UPGRADE_REQUIRED -> {
                    showUpgradeVersionBlockAppView()
                }
                503 -> {
                    // The request is handed to the provider before the block screen appears, so
                    // the screen's success callback has something to resend via
                    // startDelayedRequest (as for 500 and a network error). 426 parks nothing, so
                    // the upgrade screen resends nothing.
                    dataProvider?.delayRequest(request)
                    showMaintenanceBlockAppView()
                }
                500 -> {
                    // The request is parked before the server error screen opens, in the same
                    // order as for 503.
                    dataProvider?.delayRequest(request)
                    showServerErrorBlockAppView()
                }
            }
        }
    }

    /**
     * A timeout parks no request and shows no retry screen. The content is requested again only
     * when onStart runs again.
     */
    override fun onRequestTimedOut(request: Request) {
        activity?.runOnUiThread { progressBar.visibility = View.GONE }
    }

    override fun onResponseParsingError() {
        activity?.runOnUiThread { progressBar.visibility = View.GONE }
    }

    /**
     * The spinner is hidden first, then the request is parked, and only then does the offline
     * screen open, so its success callback finds a request to resend.
     */
    override fun onNetworkError(request: Request) {
        activity?.runOnUiThread {
            progressBar.visibility = View.GONE
            dataProvider?.delayRequest(request)
            showOfflineBlockAppView()
        }
    }

    /**
     * Bound in onCreateView. The callbacks that touch it depend on the view having been created
     * first.
     */
    private lateinit var progressBar: ProgressBar

    private lateinit var webView: WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        progressBar = view.findViewById(R.id.fragment_webview_progress_bar)
        webView = view.findViewById(R.id.fragment_webview_webcontainer)

        // This setting applies to every WebView in the process, not only to this one. It turns on
        // remote inspection only in debug builds.
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)

        // The title comes from the bundle built by newInstance. Without arguments, setTitle is not
        // called.
        arguments?.let {
            val title = it.getString(BUNDLE_TITLE)
            setTitle(title)
        }

        dataProvider?.callback = this

        return view
    }

    override fun onStart() {
        super.onStart()

        // This runs on every start, so coming back to the fragment loads the content again.
        dataProvider?.startLoadContent()
    }

    companion object {
        private const val BUNDLE_TITLE = "title"

        /**
         * The title goes into the arguments bundle so the framework can restore it when it
         * recreates the fragment. The caller still has to set dataProvider.
         */
        fun newInstance(title: String?): LegalFragment {
            val fragment = LegalFragment()

            val bundle = Bundle()
            bundle.putString(BUNDLE_TITLE, title)

            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * This screen gets no status handler, no interval and no success callback, so it never leads
     * to a resend.
     */
    private fun showUpgradeVersionBlockAppView() {
        val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
        workflowHandler.showUpgradeVersionBlockAppView( fragmentManager, android.R.id.content)
    }

    private fun showMaintenanceBlockAppView() {
        // Inside run, this is the Context, while lifecycle is the fragment's. With no context
        // attached, no screen is shown.
        context?.run {
            val requestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
            // Without a configured interval the default of ten minutes applies. The same fallback
            // is repeated in the other two retry views.
            val time = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.MAINTENANCE, fragmentManager, android.R.id.content, requestHandler, time) { fragment ->
                // if success, terminate blocking screen and send delayed request
                fragmentManager?.beginTransaction()?.remove(fragment)?.commit()
                // The block screen is removed first, and only then is the parked request sent
                // again.
                dataProvider?.startDelayedRequest()
            }
        }
    }

    /**
     * Same flow as the maintenance screen, with only the block type changed.
     */
    private fun showServerErrorBlockAppView() {
        context?.run {
            val requestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
            val time = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.SERVER_ERROR, fragmentManager, android.R.id.content, requestHandler, time) { fragment ->
                // if success, terminate blocking screen and send delayed request
                fragmentManager?.beginTransaction()?.remove(fragment)?.commit()
                dataProvider?.startDelayedRequest()
            }
        }
    }

    /**
     * Same flow again, with the OFFLINE type. It is reached from onNetworkError.
     */
    private fun showOfflineBlockAppView() {
        context?.run {
            val requestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
            val time = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.OFFLINE, fragmentManager, android.R.id.content, requestHandler, time) { fragment ->
                // if success, terminate blocking screen and send delayed request
                fragmentManager?.beginTransaction()?.remove(fragment)?.commit()
                dataProvider?.startDelayedRequest()
            }
        }
    }

}
