/*
 * Places an order and shows how it goes. On a fresh start it shows a processing view and asks the
 * order handler to place the order from the shared shopping cart, using the signature, signatory
 * and custom order number taken from the launching intent. The handler reports back through
 * callbacks. Success and failure replace the fragment in the container, while network, server and
 * maintenance errors park the request with delayRequest, show a retry block view on top, and
 * resume it with startDelayedRequest. The order status is saved across recreation so that the
 * order is not placed twice. Leaving returns to customer selection, after an optional back-press
 * observer gets the first chance to consume the event.
 */
package com.dalrorex.b2bshop.activity

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.fragment.OrderCompleteFragment
import com.dalrorex.b2bshop.fragment.OrderFailureFragment
import com.dalrorex.b2bshop.fragment.OrderProcessingFragment
import com.dalrorex.b2bshop.fragment.RetryBlockAppFragment
import com.dalrorex.b2bshop.fragment.callback.OrderProcessFragmentListener
import com.dalrorex.b2bshop.handler.order.OrderHandler
import com.dalrorex.b2bshop.handler.order.OrderHandlerCallback
import com.dalrorex.b2bshop.handler.order.OrderHandlerFactory
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.model.order.OrderStatus
import com.dalrorex.b2bshop.model.workflow.WorkflowContext
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObservable
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObserver
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.StatusRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

/**
 * Activity to display the current order complete state (processing, success and failure)
 */
class OrderCompleteActivity : AppCompatActivity(), OrderHandlerCallback, OrderProcessFragmentListener, OnBackPressObservable {

    /**
     * Created in onCreate; its orderStatus is what onSaveInstanceState persists and what
     * onBackToShopClicked uses to choose how to leave.
     */
    private lateinit var orderHandler: OrderHandler
    /**
     * Holds at most one observer; registering a second replaces the first.
     */
    private var currentObserver: OnBackPressObserver? = null
    private lateinit var toolbar: Toolbar
    private val containerId = R.id.order_complete_container
    /**
     * Signature, signatory and custom order number are read once in onCreate and reused unchanged
     * by onRetryOrderClicked, so a retry sends the same data.
     */
    private var signature: ByteArray? = null
    private var signatory: String? = null
    private var customOrderNumber: String? = null
    /**
     * Replaced in onCreate by the intent's context; the authentication provider inside it is
     * swapped by onAuthenticationProviderUpdated, so later order placements and navigation use the
     * updated provider.
     */
    private var workflowContext = WorkflowContext()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_complete)
        // Setup the toolbar for this activity
        toolbar = findViewById(R.id.order_complete_toolbar)
        toolbar.title = getString(R.string.toolbar_title_order_complete)
        setSupportActionBar(toolbar)
        // Without the extra a default context is used, and then the currentCustomer!! on the next
        // call throws unless that context carries a customer.
        workflowContext = intent.getParcelableExtra("workflowContext") ?: WorkflowContext()
        // Create the order handler
        orderHandler = OrderHandlerFactory.createOrderHandler(this, workflowContext.currentCustomer!!, lifecycle)
        // Set before placeOrder below, so the handler's first callbacks already reach this
        // activity.
        orderHandler.callback = this

        // Get order process parameters
        signature = intent.getByteArrayExtra("signature")
        signatory = intent.getStringExtra("signatory")
        customOrderNumber = intent.getStringExtra("customOrderNumber")

        // The order is placed on a fresh start only: there the bundle is null, so the cast gives
        // null. A restored status means the order was sent before the activity was recreated, and
        // placing it again would submit a duplicate; the restored fragments stay as they were.
        val orderStatus = savedInstanceState?.getSerializable("orderStatus") as? OrderStatus
        if (orderStatus == null) {
            // Show the processing view and place the order unless it was already completed
            val shoppingCartHandler = WorkflowLogic.shoppingCartHandler ?: throw IllegalArgumentException("Shared shopping cart handler not initialized")

            // The cart handler is fetched before this transaction, so a missing handler aborts
            // onCreate with IllegalArgumentException before anything is shown. The PROCESSING tag
            // lets onStartPlacingOrder find this fragment instead of adding a second one.
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out)
                .replace(containerId, OrderProcessingFragment(), OrderStatus.PROCESSING.name)
                .commit()

            orderHandler.placeOrder(shoppingCartHandler, signature, signatory, customOrderNumber, workflowContext.authenticationProvider)
        } else if (orderStatus == OrderStatus.COMPLETE) {
            // A restored COMPLETE status leaves at once for customer selection; any other restored
            // status keeps the restored fragments and places nothing.
            finishOrderComplete()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("orderStatus", orderHandler.orderStatus)
    }

    override fun onStartPlacingOrder() {
        val processingFragment = supportFragmentManager.findFragmentByTag(OrderStatus.PROCESSING.name)

        // On a fresh start onCreate has already added this tag, so the view is only added when
        // absent, for example after a failure fragment replaced it and the order is retried.
        if(processingFragment == null) {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(
                    android.R.anim.fade_in,
                    android.R.anim.fade_out)
                .replace(containerId, OrderProcessingFragment(), OrderStatus.PROCESSING.name)
                .commit()
        }
    }

    /**
     * Nothing happens here; the result view comes from onSuccess or one of the failure callbacks.
     */
    override fun onFinishPlacingOrder() {

    }

    override fun onFailed(request: Request, response: Response?) {
        // A null response and any code not listed below, such as 404, fall to the else branch and
        // show the failure view.
        when (response?.statusCode) {
            // Version upgrade needed
            Constants.HTTP_UPGRADE_REQUIRED -> {
                WorkflowHandlerFactory.createWorkflowHandler()
                    .showUpgradeVersionBlockAppView(supportFragmentManager, android.R.id.content)
            }
            // Error
            500 -> {
                // Block app view is shown and the request is retried by the OrderHandler component
                orderHandler.delayRequest(request)
                // delayRequest must run before the view is shown, because the lambda passed below
                // removes the retry fragment and then resumes the parked request through
                // startDelayedRequest.
                val statusRequestHandler: StatusRequestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
                // Retry interval is taken from the settings config, with a default
                val retryInterval = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
                // This branch differs from the 503 branch and from onNetworkError only in the
                // block type passed: SERVER_ERROR here, MAINTENANCE and OFFLINE there.
                WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.SERVER_ERROR, supportFragmentManager, android.R.id.content, statusRequestHandler, retryInterval) { fragment: RetryBlockAppFragment ->
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                    // Retry the current request
                    orderHandler.startDelayedRequest()
                }
            }
            // Maintenance
            503 -> {
                // Block app view is shown and the request is retried by the OrderHandler component
                orderHandler.delayRequest(request)
                val statusRequestHandler: StatusRequestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
                // Retry interval is taken from the settings config, with a default
                val retryInterval = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
                WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.MAINTENANCE, supportFragmentManager, android.R.id.content, statusRequestHandler, retryInterval) { fragment: RetryBlockAppFragment ->
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                    // Retry the current request
                    orderHandler.startDelayedRequest()
                }
            }
            else -> {
                // Tagged FAILED so that the fragment in the container reflects the outcome; the
                // request is not parked or retried automatically.
                val fragment = OrderFailureFragment()

                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        android.R.anim.fade_in,
                        android.R.anim.fade_out)
                    .replace(containerId, fragment, OrderStatus.FAILED.name)
                    .commit()
            }
        }
    }

    override fun onSuccess(orderReference: String) {
        // Persisted cart and discount data are cleared only on success; if either shared handler
        // is null, nothing is cleared for it.
        WorkflowLogic.shoppingCartHandler?.clearPersisted()
        WorkflowLogic.discountHandler?.clearPersisted()

        // Replaces the processing view under the COMPLETE tag with a view built from the returned
        // order reference.
        val fragment = OrderCompleteFragment.newInstance(orderReference)

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            .replace(containerId, fragment, OrderStatus.COMPLETE.name)
            .commit()
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // Later calls read the provider from the context, so a retry and the navigation after
        // leaving both use this updated value.
        workflowContext.authenticationProvider = updatedAuthenticationProvider
    }

    override fun onResponseParsingError(request: Request) {
        // Parsing errors are not retried; they go straight to the same failure view as unlisted
        // status codes.
        Log.e(javaClass.name, "Response parsing failed.")
        val fragment = OrderFailureFragment()

        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out)
            .replace(containerId, fragment, OrderStatus.FAILED.name)
            .commit()
    }

    override fun onNetworkError(request: Request) {
        // Block app view is shown and the request is retried by the OrderHandler component
        orderHandler.delayRequest(request)
        // No response arrived, so the OFFLINE block view is shown and the parked request is
        // resumed once the view is dismissed.
        val statusRequestHandler: StatusRequestHandler = RequestHandlerFactory.createStatusRequestHandler(this, lifecycle)
        // Retry interval is taken from the settings config, with a default
        val retryInterval = workflowContext.settings?.config?.retryInterval ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
        WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.OFFLINE, supportFragmentManager, android.R.id.content, statusRequestHandler, retryInterval) { fragment: RetryBlockAppFragment ->
            supportFragmentManager.beginTransaction().remove(fragment).commit()
            // Retry the current request
            orderHandler.startDelayedRequest()
        }
    }

    override fun onRetryOrderClicked() {
        // Places the order again with the stored parameters and the current provider; throws
        // IllegalArgumentException if the shared cart handler is gone.
        val shoppingCartHandler = WorkflowLogic.shoppingCartHandler ?: throw IllegalArgumentException("Shared shopping cart handler not initialized")

        orderHandler.placeOrder(shoppingCartHandler, signature, signatory, customOrderNumber, workflowContext.authenticationProvider)
    }

    override fun onBackPressed() {
        // With no observer, or an observer that returns false, the press falls through to
        // onBackToShopClicked, so the screen is left unless the observer consumes it.
        val consumed = currentObserver?.onBackPressed() ?: false

        if (!consumed) {
            onBackToShopClicked()
        }
    }

    override fun onBackToShopClicked() {
        // Every status other than COMPLETE counts as incomplete, including processing and failed.
        if (orderHandler.orderStatus != OrderStatus.COMPLETE) {
            finishOrderIncomplete()
        } else {
            finishOrderComplete()
        }
    }

    private fun finishOrderComplete() {
        // Order was placed and the shop can be reinitialized
        navigateToCustomerSelection()
    }

    private fun finishOrderIncomplete() {
        // Unlike onSuccess, the cart is not cleared here; it is passed to prepareForReuse before
        // the user goes back to customer selection.
        WorkflowLogic.shoppingCartHandler?.prepareForReuse()

        navigateToCustomerSelection()
    }

    private fun navigateToCustomerSelection() {
        // Both exits end here; the currentCustomer!! throws if the context has no customer.
        WorkflowHandlerFactory.createWorkflowHandler().navigateWithCustomerSelection(this, workflowContext.currentCustomer!!, workflowContext.authenticationProvider, true)
    }

    override fun registerOnBackPressObserver(observer: OnBackPressObserver) {
        currentObserver = observer
    }

    override fun unregisterOnBackPressObserver(observer: OnBackPressObserver) {
        // Clears whatever observer is held, even one other than the observer passed in.
        currentObserver = null
    }

}
