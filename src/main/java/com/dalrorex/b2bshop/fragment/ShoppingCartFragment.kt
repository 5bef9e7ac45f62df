/*
 * Displays the shopping cart: article count, net total, a discount hint, a pay button and one
 * collapsible group fragment per cart group. onAttach binds a data provider to the shared cart
 * handler held by WorkflowLogic. onCreateView reads the totals from that provider and adds one
 * ShoppingCartGroupFragment per group provider, registering each one with an accordion handler.
 * The groups report back through the callback interface. Toggles go to the accordion handler, a
 * product change re-reads the totals and refreshes every group, and a group left with no products
 * is removed. The pay button opens the cart summary and is enabled only while the cart holds
 * something.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingCartDataProvider
import com.dalrorex.b2bshop.dataprovider.cart.ShoppingCartDataProviderImpl
import com.dalrorex.b2bshop.handler.accordion.AccordionView
import com.dalrorex.b2bshop.handler.accordion.factory.AccordionGroupHandlerFactory
import com.dalrorex.b2bshop.handler.accordion.factory.AccordionGroupHandlerType
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory

class ShoppingCartFragment : ContainerContentFragment(), ShoppingCartGroupFragment.ShoppingCartGroupFragmentCallback {


    /**
     * The handler is created with the EXCLUSIVE type; each group fragment is added to it in
     * onCreateView, and every toggle click is forwarded to it.
     */
    private val accordionGroupHandler = AccordionGroupHandlerFactory.createAccordionGroupHandler(AccordionGroupHandlerType.EXCLUSIVE)

    private lateinit var dataProvider: ShoppingCartDataProvider

    private lateinit var articleCountTextView: TextView
    private lateinit var groupsContainerView: LinearLayout
    private lateinit var totalNettoTextView: TextView
    private lateinit var discountInfo: TextView

    private lateinit var payButton: Button


    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Attaching fails with an exception unless WorkflowLogic already holds a cart handler; the
        // provider wraps that shared handler rather than its own cart.
        if (WorkflowLogic.shoppingCartHandler != null) {
            dataProvider = ShoppingCartDataProviderImpl(context, WorkflowLogic.shoppingCartHandler!!)
        } else {
            throw IllegalArgumentException("Shared shopping cart handler not initialized.")
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_shopping_cart, container, false)

        articleCountTextView = view.findViewById(R.id.shopping_cart_article_count)
        groupsContainerView = view.findViewById(R.id.shopping_cart_groups_container)
        totalNettoTextView = view.findViewById(R.id.shopping_cart_total_netto)
        discountInfo = view.findViewById(R.id.shopping_cart_discount_info)

        payButton = view.findViewById(R.id.shopping_cart_pay_button)
        // For example, a count of 0 leaves the button disabled. onProductChanged repeats this
        // check after every change.
        payButton.isEnabled = dataProvider.countInShoppingCart > 0
        payButton.setOnClickListener {
            val workflowHandler = WorkflowHandlerFactory.createWorkflowHandler()
            // The fragment's container and workflowContext are handed to the workflow handler,
            // which performs the navigation.
            workflowHandler.navigateToShoppingCartSummary(this.container, workflowContext)
        }

        articleCountTextView.text = dataProvider.articleCount
        totalNettoTextView.text = dataProvider.totalSum

        adjustDiscountInfoVisibility()

        val transaction = childFragmentManager.beginTransaction()
        // Each group is tagged with its index as a string, "0" for the first group, "1" for the
        // second and so on, so the same tag is found again on the next view creation.
        for ((counter, groupDataProvider) in dataProvider.groupDataProviders().withIndex()) {

            val fragment = ShoppingCartGroupFragment()
            fragment.dataProvider = groupDataProvider
            fragment.callback = this

            accordionGroupHandler.add(fragment)

            val tag = counter.toString()

            // Remove a fragment left over under the same tag from an earlier view creation.
            val previousFragment = childFragmentManager.findFragmentByTag(tag)
            if (previousFragment != null) {
                transaction.remove(previousFragment)
            }
            transaction.add(R.id.shopping_cart_groups_container, fragment, tag)

        }
        // initialize runs once every group has been added to the handler, and before the
        // transaction is committed.
        accordionGroupHandler.initialize()
        // commit is asynchronous, so the group fragments attach after this method returns.
        transaction.commit()

        setTitle(getString(R.string.toolbar_title_shopping_cart))

        return view
    }


    /**
     * A missing discount handler is treated the same as having no applicable discount: the hint is
     * hidden.
     */
    private fun adjustDiscountInfoVisibility() {
        if (WorkflowLogic.discountHandler != null && WorkflowLogic.discountHandler!!.isAnyDiscountApplicable()) {
            discountInfo.visibility = View.VISIBLE
        } else {
            discountInfo.visibility = View.GONE
        }
    }


    override fun onToggleClicked(fragment: AccordionView) {
        accordionGroupHandler.toggleClicked(fragment)
    }


    /**
     * The parameters go unused; everything is re-read from dataProvider.
     */
    override fun onProductChanged(shoppingCartGroupFragment: ShoppingCartGroupFragment, groupId: String, abstractId: String, concreteId: String) {

        articleCountTextView.text = dataProvider.articleCount
        totalNettoTextView.text = dataProvider.totalSum

        payButton.isEnabled = dataProvider.countInShoppingCart > 0

        // Children are matched to group providers by position: the child at index 2 gets
        // groupDataProviders()[2]. The index counts every child fragment, so this relies on the
        // list holding only group fragments, in provider order.
        for ((counter, fragment) in childFragmentManager.fragments.withIndex()) {
            if (fragment is ShoppingCartGroupFragment) {
                val groupDataProvider = dataProvider.groupDataProviders()[counter]
                fragment.refreshData(groupDataProvider)
                fragment.recyclerView.adapter?.notifyDataSetChanged()
            }
        }

        adjustDiscountInfoVisibility()
    }

    /**
     * Here commitNow removes the group synchronously, so childFragmentManager.fragments no longer
     * contains it when the next onProductChanged pairs children by index.
     */
    override fun onAllProductsRemoved(shoppingCartGroupFragment: ShoppingCartGroupFragment) {
        // Remove the group from the container.
        childFragmentManager.beginTransaction().remove(shoppingCartGroupFragment).commitNow()
        adjustDiscountInfoVisibility()
    }

}
