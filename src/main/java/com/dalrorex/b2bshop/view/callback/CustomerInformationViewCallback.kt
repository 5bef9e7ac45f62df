package com.dalrorex.b2bshop.view.callback

import com.dalrorex.b2bshop.view.CustomerInformationView

/**
 * Callback interface to inform about taps on Buttons in [CustomerInformationView].
 */
interface CustomerInformationViewCallback {
    /**
     * Informs about tapping on the close symbol (X).
     *
     * @param customerInformationView the CustomerInformationView which was closed.
     */
    fun onCloseClicked(customerInformationView: CustomerInformationView)

    /**
     * Informs about tapping on the "Change Customer" button.
     *
     * @param customerInformationView the CustomerInformationView in which the button was tapped.
     */
    fun onChangeCustomerClicked(customerInformationView: CustomerInformationView)

    /**
     * Informs about tapping on the "Logout" button.
     *
     * @param customerInformationView the CustomerInformationView in which the button was tapped.
     */
    fun onLogoutClicked(customerInformationView: CustomerInformationView)
}
