/*
 * Shows the confirmation screen after an order, with the order number and a button that returns to
 * the shop. The order number travels in the arguments bundle built by newInstance and is formatted
 * into a string resource when the view is created. The host activity must implement
 * OrderProcessFragmentListener: onAttach throws otherwise, and onDetach clears the reference so
 * that a click after detaching does nothing.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.fragment.callback.OrderProcessFragmentListener

class OrderCompleteFragment : ContainerContentFragment() {

    /**
     * Set only in onAttach, from the host context. Cleared in onDetach.
     */
    var listener: OrderProcessFragmentListener? = null

    private var orderNumber: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_complete, container, false)

        view.findViewById<Button>(R.id.order_complete_back_to_shop_button).setOnClickListener {
            listener?.onBackToShopClicked()
        }

        val orderNumberTextView = view.findViewById<TextView>(R.id.order_complete_order_number)
        arguments?.let {
            orderNumber = it.getString(BUNDLE_ORDER_NUMBER)
            // A null order number leaves the text view with whatever the layout gives it.
            if (orderNumber != null) {
                // The number fills the placeholder in the order_complete_order_number string.
                val text = context?.resources?.getString(R.string.order_complete_order_number, orderNumber)
                orderNumberTextView.text = text
            }
        }

        return view
    }

    companion object {
        private const val BUNDLE_ORDER_NUMBER = "ordernumber"

        fun newInstance(orderNumber: String?): OrderCompleteFragment {
            val bundle = Bundle()
            bundle.putString(BUNDLE_ORDER_NUMBER, orderNumber)

            val fragment = OrderCompleteFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An attach to a context without the listener fails at once, so the button callback can
        // count on the host handling it.
        if (context is OrderProcessFragmentListener) {
            listener = context
        } else {
            throw IllegalArgumentException(
                    "$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }
}
