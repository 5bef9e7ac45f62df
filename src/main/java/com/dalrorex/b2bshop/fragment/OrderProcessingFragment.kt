package com.dalrorex.b2bshop.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.dalrorex.b2bshop.R

/**
 * Shown while the order is being placed. It offers no action, so unlike the complete and failure
 * screens it needs no listener from its host.
 */
class OrderProcessingFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_order_processing, container, false)
    }
}
