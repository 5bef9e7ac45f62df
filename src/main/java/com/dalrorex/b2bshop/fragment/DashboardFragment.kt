/*
 * Shows the dashboard as a two-column grid of tiles and turns tile clicks into navigation. The
 * adapter is built in onAttach from fixed leading and trailing view models plus any dashboard
 * entries in the cached settings, and is bound to the RecyclerView later in onCreateView. While
 * the fragment is started, it listens for settings updates through its context and refreshes the
 * dynamic tiles from them. Each click is routed by item type to scanner or search navigation, a
 * legal page, or a dynamic entry that opens either a subpage or a deep link.
 */
package com.dalrorex.b2bshop.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.activity.interfaces.ContainerInterface
import com.dalrorex.b2bshop.activity.interfaces.NavigationState
import com.dalrorex.b2bshop.adapter.DashboardItemClickListener
import com.dalrorex.b2bshop.adapter.DashboardRecyclerViewAdapter
import com.dalrorex.b2bshop.dataprovider.dashboard.DashboardDataProviderFactory
import com.dalrorex.b2bshop.dataprovider.legal.LegalDataProvider
import com.dalrorex.b2bshop.dataprovider.legal.LegalDataProviderImpl
import com.dalrorex.b2bshop.handler.deeplink.DeepLinkManager
import com.dalrorex.b2bshop.model.domain.Dashboard
import com.dalrorex.b2bshop.model.view.DashboardItemType
import com.dalrorex.b2bshop.model.view.DashboardItemViewModel
import com.dalrorex.b2bshop.model.view.DashboardItemViewModelFactory
import com.dalrorex.b2bshop.observer.settings.OnSettingsUpdatedObservable
import com.dalrorex.b2bshop.observer.settings.OnSettingsUpdatedObserver
import com.dalrorex.b2bshop.model.domain.attributes.SettingsAttributes

class DashboardFragment : ContainerContentFragment(), DashboardItemClickListener,
    OnSettingsUpdatedObserver {

    /**
     * Created in onAttach, which runs before onCreateView, so the grid receives a non-null adapter
     * there; it is null before that, hence the safe calls elsewhere.
     */
    private var adapter: DashboardRecyclerViewAdapter? = null
    private val gridSpanCount = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every creation, including recreation; settings that later reach
        // onSettingsUpdated replace the dynamic tiles seeded in onAttach.
        container?.updateSettings()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val leadingViewModels = DashboardItemViewModelFactory.createLeadingViewModels(context)
        val trailingViewModels = DashboardItemViewModelFactory.createTrailingViewModels(context)
        val dashboardDataProvider = DashboardDataProviderFactory.createDataProvider(leadingViewModels,
            trailingViewModels)

        adapter = DashboardRecyclerViewAdapter(context, dashboardDataProvider)

        // Seeds the dynamic tiles from settings already held, so they appear without waiting for
        // an update; with no settings or no dashboard, no dynamic items are set here.
        workflowContext.settings?.dashboard?.let {
            adapter?.replaceDynamicItems(it)
        }

        adapter?.listener = this
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregistering in onStop, so updates arrive only while the fragment is
        // started; a context that is not an observable delivers none.
        if (context is OnSettingsUpdatedObservable) {
            (context as OnSettingsUpdatedObservable).registerSettingsUpdatedObserver(this)
        }
    }

    override fun onStop() {
        super.onStop()
        if (context is OnSettingsUpdatedObservable) {
            (context as OnSettingsUpdatedObservable).unregisterSettingsUpdatedObserver(this)
        }

    }

    /**
     * The container parameter is the parent ViewGroup and shadows the fragment's container
     * property inside this method.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dashboard, container, false)

        val recyclerView = view.findViewById<RecyclerView>(R.id.dashboard_recycler_view)
        recyclerView.layoutManager = GridLayoutManager(context, gridSpanCount)
        recyclerView.adapter = adapter

        setTitle(R.string.toolbar_title_dashboard)

        return view
    }

    override fun onDashboardItemClicked(item: DashboardItemViewModel) {
        context?.let {
            when (item.itemType) {
                DashboardItemType.SCAN -> navigateToScanner(container)
                DashboardItemType.SEARCH -> navigateToSearch(container)
                DashboardItemType.DYNAMIC -> handleDynamic(it, item)
                DashboardItemType.LEGAL -> {
                    // Without a current customer or customer reference, the legal tile does
                    // nothing.
                    workflowContext.currentCustomer?.customerReference?.let { customerId ->
                        val dataProvider = LegalDataProviderImpl(it, lifecycle, workflowContext.authenticationProvider, customerId)
                        navigateToLegal(it, container, dataProvider)
                    }
                }
            }
        }
    }

    /**
     * Null settings or a null dashboard leave the current tiles as they are rather than clearing
     * them.
     */
    override fun onSettingsUpdated(settings: SettingsAttributes?) {
        settings?.let {
            it.dashboard?.let {
                adapter?.replaceDynamicItems(it)
            }
        }
    }

    private fun navigateToSearch(containerInterface: ContainerInterface?) {
        containerInterface?.shouldNavigate(NavigationState.SEARCH)
    }

    private fun navigateToScanner(containerInterface: ContainerInterface?) {
        containerInterface?.shouldNavigate(NavigationState.SCANNER)
    }

    private fun navigateToLegal(context: Context, containerInterface: ContainerInterface?, dataProvider: LegalDataProvider)  {
        LegalFragment.newInstance(context.getString(R.string.toolbar_title_legal)).apply {
            this.dataProvider = dataProvider
        }.also {
            containerInterface?.pushFragment(it, true)
        }
    }

    private fun handleDynamic(context: Context, item: DashboardItemViewModel) {
        // A clicked item that is not a Dashboard yields null here, so neither branch below runs
        // and the click has no effect.
        val dashboard = item as? Dashboard
        val subpage = dashboard?.subpage

        // A subpage takes priority over a deep link, which is then handed to the subpage fragment
        // instead of being opened directly; each branch also needs the context to implement the
        // matching interface.
        if(subpage != null && context is ContainerInterface){
            val subpageViewModel = SubpageViewModel(subpage.title, subpage.text, subpage.linkText)
            val subPageFragment = SubpageFragment.newInstance(subpageViewModel, dashboard?.deepLink)
                context.pushFragment(subPageFragment, true)
        } else if(context is DeepLinkManager && dashboard != null) {
            dashboard.deepLink?.let {
                context.manageDeepLink(it)
            }
        }
    }
}
