/*
 * Shared implementation of WorkflowHandler. Activity flows pack their arguments into a Bundle and
 * start an activity. Fragment flows attach a workflowContext Bundle to a new fragment and push it
 * onto the optional container. Block-app flows add an overlay fragment through a fragment manager.
 * Flavor-specific flows (customer selection, summary accept, logout) only log at debug level here;
 * the class is open so subclasses can override them.
 */
package com.dalrorex.b2bshop.handler.workflow

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import androidx.fragment.app.FragmentManager

import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.activity.OrderCompleteActivity
import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppDataProviderFactory
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.fragment.OrderSummaryFragment
import com.dalrorex.b2bshop.fragment.ProductDetailPageFragment
import com.dalrorex.b2bshop.fragment.RetryBlockAppFragment
import com.dalrorex.b2bshop.fragment.UpgradeRequiredBlockAppFragment
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.workflow.WorkflowContext
import com.dalrorex.b2bshop.webservice.requesthandler.StatusRequestHandler

open class WorkflowHandlerCommon : WorkflowHandler {

    override fun navigateToCustomerSelection(
        context: Context, authenticationProvider: AuthenticationProvider?,
        clearTop: Boolean
    ) {
        Log.d(
            this::class.java.simpleName,
            "Workflow method was called which is not shared in flavors was called wrongly."
        )
    }

    override fun navigateWithCustomerSelection(
        context: Context,
        selectedCustomer: Customer, authenticationProvider: AuthenticationProvider?,
        clearTop: Boolean
    ) {
        // Build bundle with the selected customer and the authentication provider
        val bundle = Bundle().apply {
            // These keys are how the receiving activity finds the values, so renaming one breaks
            // its lookup; a null provider is stored as a null extra.
            putParcelable("customer", selectedCustomer)
            putParcelable("authProvider", authenticationProvider)
        }

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtras(bundle)

        // Without clearTop, MainActivity is started on top of the current stack. With it, an
        // existing MainActivity instance has everything above it closed, and NEW_TASK permits
        // starting from a non-activity context.
        if (clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        context.startActivity(intent)
    }

    override fun navigateToOrderProcess(
        context: Context, customOrderNumber: String?, signatory: String?, signature: ByteArray?,
        workflowContext: WorkflowContext
    ) {
        // Navigate to next view (order process)
        val bundle = Bundle().apply {
            // Each null argument is stored as a null extra under its key rather than being
            // omitted.
            putString("signatory", signatory)
            putByteArray("signature", signature)
            putString("customOrderNumber", customOrderNumber)
            putParcelable("workflowContext", workflowContext)
        }

        val intent = Intent(context, OrderCompleteActivity::class.java).apply {
            putExtras(bundle)
        }
        context.startActivity(intent)
    }

    override fun navigateToShoppingCartSummary(
        container: ContainerInterface?,
        workflowContext: WorkflowContext
    ) {
        val bundle = Bundle().apply {
            putParcelable("workflowContext", workflowContext)
        }
        val fragment = OrderSummaryFragment().apply {
            arguments = bundle
        }

        // With a null container the fragment is built but never shown, and nothing is logged.
        container?.pushFragment(fragment, true)
    }

    override fun navigateToProductDetails(
        container: ContainerInterface?,
        productGroup: ProductGroup,
        productAbstract: ProductAbstract,
        workflowContext: WorkflowContext
    ) {

        val bundle = Bundle().apply {
            putParcelable("workflowContext", workflowContext)
        }

        val fragment = ProductDetailPageFragment().apply {
            arguments = bundle
            // productGroup and productAbstract are set as properties rather than bundled, so
            // unlike workflowContext they are not part of the fragment's arguments.
            this.productGroup = productGroup
            this.productAbstract = productAbstract
        }
        container?.pushFragment(fragment, true)
    }

    override fun navigateToNextOrderStepOnSummaryAccept(
        signatory: String, container: ContainerInterface?,
        orderReference: String?, workflowContext: WorkflowContext
    ) {
        Log.d(
            this::class.java.simpleName,
            "Workflow method was called which is not shared in flavors was called wrongly."
        )
    }

    override fun performLogout(context: Context) {
        // In this base class logout does nothing beyond the debug log; any logout that ends the
        // session has to come from a subclass override.
        Log.d(
            this::class.java.simpleName,
            "Workflow method was called which is not shared in flavors was called wrongly."
        )
    }

    override fun showUpgradeVersionBlockAppView(
        fragmentManager: FragmentManager?, containerId: Int
    ) {
        // The overlay is added, not replaced, on top of whatever already sits in containerId;
        // without a fragment manager only an error is logged.
        fragmentManager?.let {
            val provider = BlockAppDataProviderFactory.createUpgradeVersionBlockDataProvider()
            val block = UpgradeRequiredBlockAppFragment.newInstance(provider)
            // commit() schedules the transaction asynchronously and throws if called after the
            // host activity's state has been saved.
            it.beginTransaction().add(containerId, block).commit()
        } ?: run {
            Log.e(
                this::class.java.simpleName,
                "Showing Blocking App Fragment not possible due to missing fragment manager."
            )
        }
    }

    override fun showRetryBlockAppView(
        forType: BlockAppType,
        fragmentManager: FragmentManager?, containerId: Int,
        requestHandler: StatusRequestHandler,
        retryInterval: Long, restartRequest: ((RetryBlockAppFragment) -> Unit)?
    ) {
        fragmentManager?.let {
            val provider = BlockAppDataProviderFactory.createBlockAppDataProvider(forType)
            // The trailing lambda forwards the fragment passed back by RetryBlockAppFragment to
            // restartRequest; a null restartRequest turns it into a no-op.
            val block = RetryBlockAppFragment.newInstance(
                requestHandler, retryInterval, provider
            ) { restartRequest?.invoke(it) }
            it.beginTransaction().add(containerId, block).commit()
        } ?: run {
            Log.e(
                this::class.java.simpleName,
                "Showing Blocking App Fragment not possible due to missing fragment manager."
            )
        }
    }
}
