/*
 * Shows one customer's details in a panel built entirely during construction. Setup inflates the
 * layout, looks up its views and lets the interactor style the change-customer button. It then
 * wires the three buttons to the callback and copies the data provider's values into the text
 * views. The view pushes clicks out through the callback and does not handle them itself.
 */
package com.dalrorex.b2bshop.view

import android.content.Context
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.dataprovider.customerinformation.CustomerInformationDataProvider
import com.dalrorex.b2bshop.dataprovider.customerinformation.CustomerInformationDataProviderFactory
import com.dalrorex.b2bshop.interactor.CustomerInformationInteractor
import com.dalrorex.b2bshop.interactor.CustomerInformationInteractorImpl
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.view.callback.CustomerInformationViewCallback

class CustomerInformationView(context: Context?, private var customer: Customer) :
    LinearLayout(context) {

    // interactor
    private val interactor: CustomerInformationInteractor = CustomerInformationInteractorImpl()

    // data provider
    private lateinit var customerInformationDataProvider: CustomerInformationDataProvider

    /**
     * Read only when a button is clicked, so it can be assigned after the view is built; while it
     * is null the clicks do nothing.
     */
    var callback: CustomerInformationViewCallback? = null

    // view properties
    private lateinit var changeCustomerButton: Button
    private lateinit var logoutButton: Button
    private lateinit var closeButton: ImageButton
    private lateinit var customerNameTextView: TextView
    private lateinit var customerProductLineTextView: TextView
    private lateinit var customerStreetTextView: TextView
    private lateinit var customerCityTextView: TextView
    private lateinit var contactPartnerPhoneTextView: TextView
    private lateinit var contactPartnerMailTextView: TextView
    private lateinit var shippingAddressStreetTextView: TextView
    private lateinit var shippingAddressCityTextView: TextView
    private lateinit var billingAddressStreetTextView: TextView
    private lateinit var billingAddressCityTextView: TextView

    // region initialization

    init {
        init()
    }

    private fun init() {
        // This must run first, because each findViewById below searches the children this call
        // attaches to this layout.
        inflate(context, R.layout.fragment_customer_information, this)

        // Created from the same context and customer passed to the constructor; applyDataProvider
        // reads it at the end of setup.
        customerInformationDataProvider = CustomerInformationDataProviderFactory
            .createCustomerInformationDataProvider(context, customer)

        changeCustomerButton = findViewById(R.id.customer_information_button_change_customer)
        logoutButton = findViewById(R.id.customer_information_button_logout)
        closeButton = findViewById(R.id.customer_information_close)
        customerNameTextView = findViewById(R.id.customer_information_name)
        customerProductLineTextView = findViewById(R.id.customer_information_product_line)
        customerStreetTextView = findViewById(R.id.customer_information_street)
        customerCityTextView = findViewById(R.id.customer_information_city)
        contactPartnerPhoneTextView = findViewById(R.id.customer_information_contact_phone)
        contactPartnerMailTextView = findViewById(R.id.customer_information_contact_mail)
        shippingAddressStreetTextView = findViewById(R.id.customer_information_shipping_address_street)
        shippingAddressCityTextView = findViewById(R.id.customer_information_shipping_address_city)
        billingAddressStreetTextView = findViewById(R.id.customer_information_billing_address_street)
        billingAddressCityTextView = findViewById(R.id.customer_information_billing_address_city)

        interactor.layoutChangeCustomerButton(changeCustomerButton)
        // Each listener passes this view to the callback, so a receiver can tell which panel sent
        // the click.
        changeCustomerButton.setOnClickListener { callback?.onChangeCustomerClicked(this) }
        logoutButton.setOnClickListener { callback?.onLogoutClicked(this) }
        closeButton.setOnClickListener { callback?.onCloseClicked(this) }

        // Runs last because it writes into the text views looked up above; calling it any earlier
        // would touch lateinit properties that are not yet set.
        applyDataProvider(customerInformationDataProvider)
    }

    // endregion

    // region helper
    private fun applyDataProvider(dataProvider: CustomerInformationDataProvider) {
        // Each value is copied once, and no other shown code calls this method, so later changes
        // to the customer are not shown.
        customerNameTextView.text = dataProvider.customerName()
        customerProductLineTextView.text = dataProvider.customerProductLine()
        customerStreetTextView.text = dataProvider.customerStreet()
        customerCityTextView.text = dataProvider.customerCity()
        contactPartnerPhoneTextView.text = dataProvider.contactPartnerPhone()
        contactPartnerMailTextView.text = dataProvider.contactPartnerMail()
        shippingAddressCityTextView.text = dataProvider.shippingAddressCity()
        shippingAddressStreetTextView.text = dataProvider.shippingAddressStreet()
        billingAddressCityTextView.text = dataProvider.billingAddressCity()
        billingAddressStreetTextView.text = dataProvider.billingAddressStreet()
    }

    // endregion

}
