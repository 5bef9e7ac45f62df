/*
 * Lets an implementation decide how the change-customer button is laid out.
 */
package com.dalrorex.b2bshop.interactor

import android.widget.Button

interface CustomerInformationInteractor {
    fun layoutChangeCustomerButton(changeCustomerButton: Button)
}
