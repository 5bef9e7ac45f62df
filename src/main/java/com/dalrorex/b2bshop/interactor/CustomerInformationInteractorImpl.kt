/*
 * Always shows the change-customer button by setting it VISIBLE, and changes nothing else about
 * it.
 */
package com.dalrorex.b2bshop.interactor

import android.view.View
import android.widget.Button

class CustomerInformationInteractorImpl : CustomerInformationInteractor {
    override fun layoutChangeCustomerButton(changeCustomerButton: Button) {
        changeCustomerButton.visibility = View.VISIBLE
    }
}
