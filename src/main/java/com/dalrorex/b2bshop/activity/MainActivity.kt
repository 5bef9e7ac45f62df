/*
 * Hosts the app's main screen: a toolbar, a bottom navigation bar and one fragment container, plus
 * a popup handler for overlay views. The customer and authentication provider arrive as intent
 * extras and are kept in a single WorkflowContext, which every tab fragment receives in its
 * arguments. Tab taps rebuild the container from a fresh fragment, while pushFragment stacks
 * sub-screens whose back stack drives the toolbar's up button. Settings are fetched through a
 * request handler whose error callbacks put a blocking view over the whole content area. Deep
 * links read on start are held by a handler until the next tab fragment is created.
 */
package com.dalrorex.b2bshop.activity

import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.activity.interfaces.NavigationState
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.dataprovider.blockapp.BlockAppType
import com.dalrorex.b2bshop.handler.deeplink.DeepLinkManager
import com.dalrorex.b2bshop.handler.deeplink.main.MainDeepLinkHandler
import com.dalrorex.b2bshop.handler.deeplink.main.MainDeepLinkHandlerCallback
import com.dalrorex.b2bshop.handler.navigation.BottomNavigationFragmentFactory
import com.dalrorex.b2bshop.handler.popup.PopupWindowHandler
import com.dalrorex.b2bshop.handler.workflow.WorkflowHandlerFactory
import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes
import com.dalrorex.b2bshop.model.workflow.WorkflowContext
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObservable
import com.dalrorex.b2bshop.observer.backpress.OnBackPressObserver
import com.dalrorex.b2bshop.observer.settings.OnSettingsUpdatedObservable
import com.dalrorex.b2bshop.observer.settings.OnSettingsUpdatedObserver
import com.dalrorex.b2bshop.util.Constants
import com.dalrorex.b2bshop.view.CustomerInformationView
import com.dalrorex.b2bshop.view.ProductDetailsView
import com.dalrorex.b2bshop.view.callback.CustomerInformationViewCallback
import com.dalrorex.b2bshop.view.callback.ProductDetailsViewCallback
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.Response
import com.dalrorex.b2bshop.webservice.requesthandler.SettingsRequestHandler
import com.dalrorex.b2bshop.webservice.requesthandler.SettingsRequestHandlerListener
import com.dalrorex.b2bshop.webservice.requesthandler.factory.RequestHandlerFactory

/**
 * Class that acts as main activity
 */
class MainActivity : AppCompatActivity(), ContainerInterface, BottomNavigationView.OnNavigationItemSelectedListener, CustomerInformationViewCallback, ProductDetailsViewCallback, SettingsRequestHandlerListener, OnBackPressObservable, MainDeepLinkHandlerCallback, DeepLinkManager, OnSettingsUpdatedObservable {

    /**
     * Every tab and pushed fragment replaces the content of this one view, and the popup handler
     * is built on it too.
     */
    private val containerId = R.id.main_container
    private lateinit var bottomNavigationView: BottomNavigationView
    private lateinit var toolbar: Toolbar
    /**
     * Holds the customer, authentication provider and fetched settings; it is passed as the
     * "workflowContext" parcelable to each tab fragment.
     */
    private var workflowContext: WorkflowContext = WorkflowContext()
    private var popupWindowHandler: PopupWindowHandler? = null
    private var settingsRequestHandler: SettingsRequestHandler? = null
    /**
     * Only one back-press observer is held; registering a new one replaces the previous.
     */
    private var currentObserver: OnBackPressObserver? = null
    private var currentSettingsObserver: OnSettingsUpdatedObserver? = null
    /**
     * Non-null only between manageDeepLink and the next tab fragment creation, which takes its URL
     * and clears it.
     */
    private var deepLinkHandler: MainDeepLinkHandler? = null

    companion object {
        private const val KEY_BOTTOM_NAVIGATION_STATE = "state_bottom_navigation"
    }

    /**
     * The intent extras must be read before setUserContainer and initSettingsRequestHandler,
     * because both read the customer or provider that retrieveParcedExtraFromIntent stores in the
     * context.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        toolbar = findViewById(R.id.main_toolbar)
        setSupportActionBar(toolbar)

        retrieveParcedExtraFromIntent()
        // Run once before any fragment is pushed, so the up arrow starts hidden; afterwards the
        // back stack listener keeps it in sync.
        determineBackButtonIfNecessary()
        registerOnBackStackChangedListener()
        popupWindowHandler = PopupWindowHandler(findViewById(containerId))
        initBottomNavigation(savedInstanceState)
        setUserContainer()
        initSettingsRequestHandler()
    }

    override fun onStart() {
        super.onStart()

        // The deep link is read from the intent extras on start and removed, so a later start
        // (back from the background, a rotation) does not replay it over the current screen.
        val deepLink = intent.extras?.getString("deepLink")
        deepLink?.let {
            intent.removeExtra("deepLink")
            manageDeepLink(it)
        }
    }

    private fun retrieveParcedExtraFromIntent() {
        workflowContext.currentCustomer = intent.getParcelableExtra("customer")
        workflowContext.authenticationProvider = intent.getParcelableExtra("authProvider")
        // The customer's context is passed as is and is null when no customer extra was sent.
        WorkflowLogic.initialize(this, workflowContext.currentCustomer?.context)
    }

    private fun registerOnBackStackChangedListener() {
        supportFragmentManager.addOnBackStackChangedListener { determineBackButtonIfNecessary() }
    }

    private fun setUserContainer() {
        val userNameText: TextView? = findViewById(R.id.main_toolbar_user_text)
        val userView: ViewGroup? = findViewById(R.id.main_toolbar_user_view)
        // With no customer the label is set to null, and tapping the view does nothing because the
        // popup is only built inside the let.
        userNameText?.text = workflowContext.currentCustomer?.company
        userView?.setOnClickListener {
            workflowContext.currentCustomer?.let { customer ->
                val customerInfoView = CustomerInformationView(this, customer)
                customerInfoView.callback = this
                popupWindowHandler?.showPopupWindow(customerInfoView)
            }
        }
    }

    /**
     * On a fresh start, setting selectedItemId fires onNavigationItemSelected and loads the home
     * fragment. On restore only the check mark is set, since the fragment manager brings back the
     * fragments itself.
     */
    private fun initBottomNavigation(savedInstanceState: Bundle?) {
        bottomNavigationView = findViewById(R.id.main_bottom_navigation)
        bottomNavigationView.setOnNavigationItemSelectedListener(this)
        if (savedInstanceState != null) {
            val menuItemId = savedInstanceState.getInt(KEY_BOTTOM_NAVIGATION_STATE)
            bottomNavigationView.menu.findItem(menuItemId).isChecked = true
        } else {
            bottomNavigationView.selectedItemId = R.id.action_home
        }
    }

    private fun initSettingsRequestHandler() {
        settingsRequestHandler = RequestHandlerFactory.createSettingsRequestHandler(this, lifecycle, workflowContext.authenticationProvider)
        settingsRequestHandler?.listener = this
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Read back in initBottomNavigation so the same tab stays checked after recreation.
        outState.putInt(KEY_BOTTOM_NAVIGATION_STATE, bottomNavigationView.selectedItemId)
    }

    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun setTitle(title: Int) {
        supportActionBar?.title = getString(title)
    }

    /**
     * Assigning selectedItemId goes through the listener, so the target tab's fragment is built
     * just as if the user had tapped it.
     */
    override fun shouldNavigate(state: NavigationState) {
        bottomNavigationView.selectedItemId = state.itemSelectionId
    }

    /**
     * The listener runs before the bar changes its selection, so selectedItemId still holds the
     * old tab. On SEARCH with two pushed screens, tapping SEARCH gives changed=false and
     * entries=true, so the tab is rebuilt at its root. With no pushed screens the same tap returns
     * false unless the old tab is DASHBOARD. It also returns false when the factory has no
     * fragment for the state, and the selection then stays unchanged.
     */
    override fun onNavigationItemSelected(menuItem: MenuItem): Boolean {
        val currentNavigationState = NavigationState.from(bottomNavigationView.selectedItemId)
        val nextNavigationState = NavigationState.from(menuItem.itemId)
        val fragmentManager = supportFragmentManager
        val backStackEntriesExist = fragmentManager.backStackEntryCount > 0
        val isNavigationStateChanged = currentNavigationState != nextNavigationState
        val shouldPopBackstack = !isNavigationStateChanged && backStackEntriesExist
        if (currentNavigationState == NavigationState.DASHBOARD || isNavigationStateChanged || shouldPopBackstack) {
            val bottomNavigationFragment = BottomNavigationFragmentFactory.createFragmentFor(nextNavigationState)
            bottomNavigationFragment?.let {

                val bundle = Bundle()
                bundle.putParcelable("workflowContext", workflowContext)
                // Delivering the stored deep link to exactly one fragment and clearing the handler
                // stops later tab switches from replaying it.
                deepLinkHandler?.deepLinkUrl?.let {
                    bundle.putString("deepLink", it)
                    deepLinkHandler = null
                }
                it.arguments = bundle

                Log.d(javaClass.name, "Replacing the Container with a new fragment of class ${it.javaClass.simpleName}")
                Log.d(javaClass.name, "Backstack Entrycount before Replacement: ${fragmentManager.backStackEntryCount}")

                // Clears all pushed sub-screens before the swap so the new tab starts with an
                // empty back stack. The pop is queued rather than immediate, so the count logged
                // afterwards may still show the old entries.
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                fragmentManager.beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                        .replace(containerId, it, nextNavigationState.toString())
                        .commit()
                Log.d(javaClass.name, "Backstack Entrycount after Replacement: ${fragmentManager.backStackEntryCount}")

                return true
            }
        }
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar up arrow behaves exactly like the system back button.
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // The registered observer gets the first chance and consumes the press by returning true.
        // Otherwise one pushed screen is popped, and with none left the default handling closes
        // the activity.
        if (currentObserver == null || !currentObserver!!.onBackPressed()) {
            if (supportFragmentManager.backStackEntryCount == 0) {
                super.onBackPressed()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Adds a new fragment to the container
     *
     * @param fragment the fragment to be added to back stack
     */
    override fun pushFragment(fragment: Fragment, addToBackStack: Boolean) {
        // Uses replace, so the previous fragment's view is removed. Only with addToBackStack true
        // can back return to it.
        addFragmentWithAnimation(fragment, addToBackStack, android.R.anim.slide_in_left, android.R.anim.slide_out_right, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /**
     * Shows a popup with the given view
     *
     * @param view the view to be shown inside the poppup window
     */
    override fun showPopupView(view: View) {
        popupWindowHandler?.showPopupWindow(view)
    }

    /**
     * Dismisses a popup with the given view
     *
     * @param view the given view
     */
    override fun dismissPopupView(view: View) {
        popupWindowHandler?.dismissOpenedPopupView()
    }

    /**
     * Does nothing unless both a current customer and its customerReference exist. The result
     * comes back through onSettingsFetched.
     */
    override fun updateSettings() {
        workflowContext.currentCustomer?.let { customer ->
            customer.customerReference?.let {
                settingsRequestHandler?.fetchSettings(it)
            }
        }
    }

    /**
     * The pop animations are used when this transaction is reversed by a back stack pop.
     */
    private fun addFragmentWithAnimation(fragment: Fragment, addToBackStack: Boolean, enter: Int, exit: Int, popEnter: Int, popExit: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.setCustomAnimations(enter, exit, popEnter, popExit)
        transaction.replace(containerId, fragment)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        transaction.commit()
    }

    /**
     * Displays or hides the backbutton on the toolbar depending wether sub fragments are on the backstack.
     */
    private fun determineBackButtonIfNecessary() {
        if (supportFragmentManager.backStackEntryCount < 1) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Changing the customer goes through navigateToCustomerSearch, which also closes this popup.
     */
    override fun onChangeCustomerClicked(customerInformationView: CustomerInformationView) {
        navigateToCustomerSearch()
    }

    override fun onLogoutClicked(customerInformationView: CustomerInformationView) {
        // The popup is dismissed before finish so it is not left attached to a window that is
        // going away.
        popupWindowHandler?.dismissOpenedPopupView()
        WorkflowHandlerFactory.createWorkflowHandler().performLogout(this)
        finish()
    }

    override fun onCloseClicked(customerInformationView: CustomerInformationView) {
        popupWindowHandler?.dismissOpenedPopupView()
    }

    override fun hideBottomBar() {
        bottomNavigationView.visibility = View.GONE
    }

    override fun showBottomBar() {
        bottomNavigationView.visibility = View.VISIBLE
    }

    override fun onCloseButtonClicked(productDetailsView: ProductDetailsView) {
        popupWindowHandler?.dismissOpenedPopupView()
    }

    private fun navigateToCustomerSearch() {
        popupWindowHandler?.dismissOpenedPopupView()
        // Resets the shared shopping cart handler before another customer is chosen.
        WorkflowLogic.shoppingCartHandler?.prepareForReuse()
        WorkflowHandlerFactory.createWorkflowHandler().navigateToCustomerSelection(this, workflowContext.authenticationProvider, true)
    }

    /**
     * The settings are stored in the context before the observer is told, so a fragment that reads
     * the context during the callback sees the new values. With a cartTimeToLive present, outdated
     * carts and discount handlers are pruned.
     */
    override fun onSettingsFetched(attributes: SettingsAttributes?) {
        workflowContext.settings = attributes
        currentSettingsObserver?.onSettingsUpdated(attributes)
        attributes?.config?.cartTimeToLive?.let {
            WorkflowLogic.shoppingCartHandler?.deleteOutdatedShoppingCart(it)
            WorkflowLogic.discountHandler?.deleteOutdatedDiscountHandler(it)
        }
    }

    /**
     * is called when the request finished with an error
     *
     * @param request  the request that finished with the error
     * @param response the response of the failed request (can be null)
     */
    override fun onRequestFinishedWithError(request: Request, response: Response?) {
        // A null response or any status other than 500, 503 or the upgrade code is ignored. For
        // 500 and 503 the block view is shown over android.R.id.content, so the bottom bar is
        // covered too.
        when (response?.statusCode) {
            500 -> {
                // Before any settings have been fetched, the default retry interval constant is
                // used.
                val retryInterval = workflowContext.settings?.config?.retryInterval
                        ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
                WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.SERVER_ERROR, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this, lifecycle), retryInterval,
                        {
                            // The retry callback removes the block fragment and sends the same
                            // failed request again through the settings handler.
                            supportFragmentManager.beginTransaction().remove(it).commit()
                            settingsRequestHandler?.fetchData(request)
                        })
            }
            503 -> {
                val retryInterval = workflowContext.settings?.config?.retryInterval
                        ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
                WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.MAINTENANCE, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this, lifecycle), retryInterval,
                        {
                            supportFragmentManager.beginTransaction().remove(it).commit()
                            settingsRequestHandler?.fetchData(request)
                        })
            }
            Constants.HTTP_UPGRADE_REQUIRED -> {
                // No retry action is given, so the upgrade block view stays in place.
                WorkflowHandlerFactory.createWorkflowHandler().showUpgradeVersionBlockAppView(supportFragmentManager, android.R.id.content)
            }
        }
    }

    override fun onAuthenticationProviderUpdated(updatedAuthenticationProvider: AuthenticationProvider) {
        // Stores the refreshed provider so that later customer navigation passes it on instead of
        // the one from the intent.
        workflowContext.authenticationProvider = updatedAuthenticationProvider
    }

    override fun onRequestStarted(request: Request) {

    }

    override fun onRequestTimedOut(request: Request) {
        TODO("not implemented")
    }

    override fun onRequestsCancelled() {
        super<SettingsRequestHandlerListener>.onRequestsCancelled()
    }

    override fun onResponseParsingError(request: Request) {
        Log.e(javaClass.name, "Response parsing failed.")
    }

    override fun onNetworkError(request: Request) {
        val retryInterval = workflowContext.settings?.config?.retryInterval
                ?: Constants.BLOCK_APP_DEFAULT_RETRY_INTERVAL_MS
        // Handled like a server error, but shown with the OFFLINE type.
        WorkflowHandlerFactory.createWorkflowHandler().showRetryBlockAppView(BlockAppType.OFFLINE, supportFragmentManager, android.R.id.content, RequestHandlerFactory.createStatusRequestHandler(this, lifecycle), retryInterval,
                {
                    supportFragmentManager.beginTransaction().remove(it).commit()
                    settingsRequestHandler?.fetchData(request)
                })
    }

    override fun registerOnBackPressObserver(observer: OnBackPressObserver) {
        currentObserver = observer
    }

    override fun unregisterOnBackPressObserver(observer: OnBackPressObserver) {
        currentObserver = null
    }

    /**
     * The URL is stored first, because selecting the search tab creates the fragment at once and
     * reads deepLinkUrl into its arguments.
     */
    override fun navigateToSearch(deepLink: String) {
        deepLinkHandler?.deepLinkUrl = deepLink
        bottomNavigationView.selectedItemId = R.id.action_search
    }

    override fun manageDeepLink(deeplink: String) {
        // A new handler is created for each link and replaces any earlier one whose URL was not
        // yet delivered.
        deepLinkHandler = MainDeepLinkHandler()
        deepLinkHandler?.callback = this
        deepLinkHandler?.handleDeepLink(deeplink)
    }

    override fun registerSettingsUpdatedObserver(observer: OnSettingsUpdatedObserver) {
        // Only one settings observer is held, and registering replaces the previous one.
        currentSettingsObserver = observer
    }

    override fun unregisterSettingsUpdatedObserver(observer: OnSettingsUpdatedObserver) {
        currentSettingsObserver = null
    }
}
