/*
 * Runs a customer search screen: typed text becomes a customer search request, and the results
 * fill a list with a count above it. onAttach must run before onCreateView and onStop, because it
 * builds the request handler that they rely on. onCreateView builds the data provider that the
 * adapter reads, and the handler's callbacks update that provider and the views on the UI thread.
 * When a search fails with certain status codes or a network error, a blocking view covers the
 * screen. When that view's retry succeeds, it is removed and the failed request is sent again.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.adapter.CustomerSearchRecyclerViewAdapter
import com.dalrorex.b2bshop.adapter.CustomerSearchRecyclerViewAdapterCallback
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.dataprovider.customer.CustomerSearchDataProvider
import com.dalrorex.b2bshop.dataprovider.customer.CustomerSearchDataProviderFactory
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.util.KeyboardHelper
import com.dalrorex.b2bshop.view.search.DelaySearchView
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.CustomerRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.CustomerRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

/**
 * Acts as the search view's listener, the request handler's listener and the adapter's click
 * callback, so all three route their events into this one object.
 */
class CustomerSearchFragment : ContainerContentFragment(), DelaySearchView.DelaySearchViewListener,
        CustomerRequestHandlerListener, CustomerSearchRecyclerViewAdapterCallback {

    private lateinit var progressBar: ProgressBar
    private lateinit var recyclerView: RecyclerView
    private lateinit var resultTextView: TextView

    /**
     * Assigned in onCreateView and shared with the adapter built there, so the list shows whatever
     * updateCustomerSearchResults last stored.
     */
    private lateinit var dataProvider: CustomerSearchDataProvider
    /**
     * Created in onAttach, which runs before onCreateView and onStop, so those can use it.
     */
    private lateinit var customerRequestHandler: CustomerRequestHandler

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Read from the "authProvider" argument; missing arguments or a missing key store null,
        // and that null is passed on to the handler.
        workflowContext.authenticationProvider = arguments?.getParcelable("authProvider")
        // The handler receives the fragment's lifecycle along with the context and auth provider.
        customerRequestHandler = RequestHandlerFactory.createCustomerRequestHandler(context, lifecycle, workflowContext.authenticationProvider)
        customerRequestHandler.listener = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_customer_search, container, false)

        progressBar = rootView.findViewById(R.id.customer_search_progress_bar)

        dataProvider = CustomerSearchDataProviderFactory.createCustomerSearchDataProvider(context)

        val searchView = rootView.findViewById<DelaySearchView>(R.id.customer_search_input)
        searchView.setHint(R.string.customer_search_hint)
        searchView.setListener(this)

        resultTextView = rootView.findViewById(R.id.customer_search_result)
        // Quantity 0 picks the zero plural form and fills its placeholder with 0, so the count
        // reads as empty before any search.
        resultTextView.text = resources.getQuantityString(R.plurals.customer_search_results, 0, 0)
        recyclerView = rootView.findViewById(R.id.customer_search_results)
        // Setting the callback is what routes list taps to onClickCustomer.
        recyclerView.adapter = CustomerSearchRecyclerViewAdapter(dataProvider).also { it.callback = this }
        recyclerView.layoutManager = LinearLayoutManager(activity)
        return rootView
    }

    override fun onStop() {
        super.onStop()

        // Every pending request on the handler is cancelled each time the fragment stops.
        customerRequestHandler.cancelAllRequests()
    }

    override fun onTextChanged(text: CharSequence?, fromImeAction: Boolean) {
        // The keyboard is hidden only for an IME action, so plain typing keeps it open.
        if (fromImeAction) {
            KeyboardHelper.hideKeyboard(activity, view)
        }

        // Input such as "  acme " is sent as "acme"; null, empty or all-space input sends nothing
        // and leaves the last results on screen.
        text?.trim()?.let {
            if (!it.isBlank()) {
                customerRequestHandler.searchCustomers(it.toString())
            }
        }
    }

    override fun onRequestStarted(request: Request) {
        activity?.runOnUiThread {
            progressBar.visibility = View.VISIBLE
        }
    }

    override fun onRequestsCancelled() {
        super.onRequestsCancelled()
    }

    /**
     * The progress bar, list and count are hidden first. The upgrade-required code, 503 and 500
     * then each open a block view, while any other code or a null response leaves the screen
     * empty.
     */
    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        activity?.runOnUiThread {
            progressBar.visibility = View.INVISIBLE
            recyclerView.visibility = View.INVISIBLE
            resultTextView.visibility = View.INVISIBLE

            when (response?.statusCode) {
                Constants.HTTP_UPGRADE_REQUIRED -> {
                    showUpgradeVersionBlockAppView()
                }

                503 -> {
                    showMaintenanceBlockAppView(request)
                }

                500 -> {
                    showServerErrorBlockAppView(request)
                }
            }
        }
    }

    /**
     * A timeout changes nothing, so the progress bar keeps its current state.
     */
    override fun onRequestTimedOut(request: Request) {}

    /**
     * Unlike the other error paths, this one leaves the progress bar, list and count as they are.
     */
    override fun onNetworkError(request: Request) {
        showOfflineBlockAppView(request)
    }

    /**
     * Both copies are updated so that later searches and customer navigation use the new provider.
     */
    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        workflowContext.authenticationProvider = updatedAuthenticationProvider
        customerRequestHandler.authenticationProvider = updatedAuthenticationProvider
    }

    /**
     * A parse failure only logs and hides the views; no block view or retry follows.
     */
    override fun onResponseParsingError(request: Request) { Log.e(this.javaClass.name, "Response parsing failed.")

        activity?.runOnUiThread {
            progressBar.visibility = View.INVISIBLE
            recyclerView.visibility = View.INVISIBLE
            resultTextView.visibility = View.INVISIBLE
        }
    }

    override fun onCustomerListFetched(customerList: List<Customer>) {
        // The adapter reads from dataProvider, so the new list is handed over on the UI thread,
        // right before notifyDataSetChanged.
        activity?.runOnUiThread {
            dataProvider.updateCustomerSearchResults(customerList.toMutableList())
            progressBar.visibility = View.INVISIBLE
            recyclerView.visibility = View.VISIBLE
            resultTextView.visibility = View.VISIBLE
            // With 3 customers, the plural form for 3 is chosen and its placeholder shows 3.
            val resultCount = customerList.size
            resultTextView.text = resources.getQuantityString(R.plurals.customer_search_results, resultCount, resultCount)
            recyclerView.adapter?.notifyDataSetChanged()
            recyclerView.scheduleLayoutAnimation()
        }
    }

    /**
     * A tap is ignored when the fragment has no context; otherwise a new workflow handler
     * navigates with the customer and the current auth provider.
     */
    override fun onClickCustomer(customer: Customer) {
        context?.let {
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.navigateWithCustomerSelection(it, customer, workflowContext.authenticationProvider)
        }
    }

    /**
     * There is no retry here, and the view is placed in android.R.id.content, the activity's root
     * content container.
     */
    private fun showUpgradeVersionBlockAppView() {
        WorkflowHandlerFactory.createWorkflowHandler()
                .showUpgradeVersionBlockAppView(fragmentManager, android.R.id.content)
    }

    /**
     * The status request handler and the default retry interval are passed to the block view. On
     * success, its callback removes the fragment it receives and resends the original request
     * through fetchData. The server-error and offline variants below differ only in BlockAppType.
     */
    private fun showMaintenanceBlockAppView(request: Request) {
        context?.let {
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.MAINTENANCE, fragmentManager, android.R.id.content,
                    RequestHandlerFactory.createStatusRequestHandler(it, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) {
                fragmentManager?.beginTransaction()?.remove(it)?.commit()
                customerRequestHandler.fetchData(request)
            }
        }
    }

    private fun showServerErrorBlockAppView(request: Request) {
        context?.let {
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.SERVER_ERROR, fragmentManager, android.R.id.content,
                    RequestHandlerFactory.createStatusRequestHandler(it, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) {
                fragmentManager?.beginTransaction()?.remove(it)?.commit()
                customerRequestHandler.fetchData(request)
            }
        }
    }

    private fun showOfflineBlockAppView(request: Request) {
        context?.let {
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            workflowHandler.showRetryBlockAppView(BlockAppType.OFFLINE, fragmentManager, android.R.id.content,
                    RequestHandlerFactory.createStatusRequestHandler(it, lifecycle), Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS) {
                fragmentManager?.beginTransaction()?.remove(it)?.commit()
                customerRequestHandler.fetchData(request)
            }
        }
    }
}
