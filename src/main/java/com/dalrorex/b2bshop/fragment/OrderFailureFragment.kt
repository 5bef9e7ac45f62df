/*
 * Offers a retry and a way back to the shop after an order fails, passing both clicks to the host
 * activity. It extends a plain Fragment and takes no arguments. The host must implement
 * OrderProcessFragmentListener, which onAttach enforces by throwing. The reference is dropped in
 * onDetach, so a click that arrives after detaching does nothing.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.fragment.callback.OrderProcessFragmentListener

class OrderFailureFragment : Fragment() {

    private lateinit var retryButton: Button
    private lateinit var backToShopButton: Button

    var listener: OrderProcessFragmentListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_order_failure, container, false)

        retryButton = view.findViewById(R.id.order_failure_retry)
        // The retry decision is left entirely to the listener. This fragment keeps no order state
        // of its own.
        retryButton.setOnClickListener {
            listener?.onRetryOrderClicked()
        }

        backToShopButton = view.findViewById(R.id.order_failure_back_to_shop)
        backToShopButton.setOnClickListener {
            listener?.onBackToShopClicked()
        }

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws for any host that does not implement the listener, just as OrderCompleteFragment
        // does.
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
