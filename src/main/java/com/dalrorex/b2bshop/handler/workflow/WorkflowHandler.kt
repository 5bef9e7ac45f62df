/*
 * Declares the navigation and app-wide flows that screens call. Activity flows start from a
 * Context, fragment flows push through an optional ContainerInterface, and blocking overlays go
 * into a fragment container by id. WorkflowHandlerCommon is an open implementation, and
 * WorkflowHandlerFactory hands out a new instance on each call.
 */
package com.dalrorex.b2bshop.handler.workflow

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.fragment.RetryBlockAppFragment
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.workflow.WorkflowContext
import com.dalrorex.b2bshop.webservice.requesthandler.StatusRequestHandler

interface WorkflowHandler {

    // Navigation workflows
    fun navigateToCustomerSelection(
        context: Context,
        authenticationProvider: AuthenticationProvider?,
        clearTop: Boolean = false
    )

    /**
     * clearTop defaults to false here, and implementations inherit that default. When it is true,
     * WorkflowHandlerCommon adds the flags that clear the back stack above an existing
     * MainActivity.
     */
    fun navigateWithCustomerSelection(
        context: Context, selectedCustomer: Customer,
        authenticationProvider: AuthenticationProvider?,
        clearTop: Boolean = false
    )

    /**
     * The custom order number, signatory and signature bytes may each be null.
     */
    fun navigateToOrderProcess(
        context: Context,
        customOrderNumber: String?,
        signatory: String?,
        signature: ByteArray?,
        workflowContext: WorkflowContext
    )

    fun navigateToShoppingCartSummary(
        container: ContainerInterface?,
        workflowContext: WorkflowContext
    )

    fun navigateToProductDetails(
        container: ContainerInterface?,
        productGroup: ProductGroup,
        productAbstract: ProductAbstract,
        workflowContext: WorkflowContext
    )

    fun navigateToNextOrderStepOnSummaryAccept(
        signatory: String,
        container: ContainerInterface?,
        orderReference: String?,
        workflowContext: WorkflowContext
    )

    // General workflows
    fun performLogout(context: Context)

    fun showUpgradeVersionBlockAppView(
        fragmentManager: FragmentManager?,
        containerId: Int
    )

    /**
     * The handler, interval and block type set up the retry overlay. restartRequest, if given,
     * receives the RetryBlockAppFragment when that fragment asks for a restart.
     */
    fun showRetryBlockAppView(
        forType: BlockAppType,
        fragmentManager: FragmentManager?,
        containerId: Int, requestHandler: StatusRequestHandler,
        retryInterval: Long, restartRequest: ((RetryBlockAppFragment) -> Unit)?
    )
}
