/*
 * Hosts the customer search screen: it reads an authentication provider from the launching intent
 * and shows a CustomerSearchFragment in the search container. The fragment is saved under a fixed
 * tag so it survives recreation. The toolbar's logout action runs the workflow logout and closes
 * the screen. Back presses go first to at most one registered observer, which can consume them.
 */
package com.dalrorex.b2bshop.activity

import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.fragment.CustomerSearchFragment
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObservable
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObserver

class CustomerSearchActivity : AppCompatActivity(), OnBackPressObservable {

    companion object {
        /**
         * The same tag names the fragment in the transaction and keys it in the saved state
         * bundle, so both uses must agree.
         */
        private const val CUSTOMER_SEARCH_FRAGMENT_TAG = "transaction_customer_search"
    }

    private var authenticationProvider: AuthenticationProvider? = null
    /**
     * Only the most recently registered observer is kept, and a new registration replaces the
     * previous one.
     */
    private var currentObserver: OnBackPressObserver? = null
    private val containerId = R.id.search_container
    lateinit var toolbar: Toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_search)
        toolbar = findViewById(R.id.search_toolbar)
        setSupportActionBar(toolbar)
        // Null when the intent carries no such extra; the value is handed on unchanged to the
        // fragment.
        authenticationProvider = intent.getParcelableExtra("authProvider")

        // On recreation the instance stored by onSaveInstanceState is reused instead of building a
        // new fragment.
        val fragment = if (savedInstanceState != null) {
            Log.d(javaClass.name, "Restoring the Customersearch with the saved Customersearchfragment")
            supportFragmentManager.getFragment(savedInstanceState, CUSTOMER_SEARCH_FRAGMENT_TAG) as CustomerSearchFragment
        } else {
            Log.d(javaClass.name, "No saved instance state, Fragment ist newly created.")
            CustomerSearchFragment()
        }

        // Both the restored and the new fragment receive the provider taken from the current
        // intent.
        val fragmentArguments = Bundle().apply { putParcelable("authProvider", authenticationProvider) }
        fragment.arguments = fragmentArguments
        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                .replace(containerId, fragment, CUSTOMER_SEARCH_FRAGMENT_TAG)
                .commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        Log.d(javaClass.name, "Saving instance state")
        // Stores a reference to the tagged fragment so onCreate can fetch it back; if none is
        // attached, nothing is written.
        supportFragmentManager.findFragmentByTag(CUSTOMER_SEARCH_FRAGMENT_TAG)?.let {
            supportFragmentManager.putFragment(outState, CUSTOMER_SEARCH_FRAGMENT_TAG, it)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Log.d(javaClass.name, "Restoring instance state")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.customer_search_menu, menu)
        menu?.let {
            val logoutItem = it.findItem(R.id.menu_action_logout)
            // The listener sits on a view inside the item's action layout, so clicks are handled
            // here rather than through onOptionsItemSelected.
            logoutItem.actionView.findViewById<TextView>(R.id.menu_customer_action_logout).setOnClickListener {
                // The activity itself is passed to the logout call, and the screen is closed
                // afterwards.
                WorkflowHandlerFactory.createWorkflowHandler().performLogout(this)
                finish()
            }
        }
        return true
    }

    override fun onBackPressed() {
        // A true result means the observer consumed the press; false, or null when no observer is
        // registered, falls back to the default back behaviour.
        if (currentObserver?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun registerOnBackPressObserver(observer: OnBackPressObserver) {
        currentObserver = observer
    }

    override fun unregisterOnBackPressObserver(observer: OnBackPressObserver) {
        // Clears the slot whichever observer is passed, even if it is not the current one.
        currentObserver = null
    }
}
