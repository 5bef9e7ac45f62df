/*
 * Drives the main screen under Robolectric against the shared Stub server. Most tests begin with
 * dashboard(), which waits for the five tiles and lays the list out, so that tile() and tap() can
 * reach view holders by adapter position. A test then taps a tile or a toolbar view and waits with
 * idleUntil for the fragment that current() reports. It checks views, the Stub server's request
 * counts or the intent the activity started. The stub's state outlives a single test, so resetStub
 * clears it after each one.
 */
package com.dalrorex.b2bshop.job

import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.Stub
import com.dalrorex.b2bshop.activity.CustomerSearchActivity
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.adapter.SelectionCategoryAdapter
import com.dalrorex.b2bshop.adapter.SelectionProductLineAdapter
import com.dalrorex.b2bshop.fragment.DashboardFragment
import com.dalrorex.b2bshop.fragment.LegalFragment
import com.dalrorex.b2bshop.fragment.ProductDetailPageFragment
import com.dalrorex.b2bshop.fragment.ProductSearchFragment
import com.dalrorex.b2bshop.fragment.RetryBlockAppFragment
import com.dalrorex.b2bshop.fragment.SubpageFragment
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.model.domain.Dashboard
import com.dalrorex.b2bshop.pickCustomer
import com.dalrorex.b2bshop.shown
import com.dalrorex.b2bshop.startMain
import com.dalrorex.b2bshop.startedActivity
import com.dalrorex.b2bshop.tab
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Job: the main screen's dashboard, its tiles, the legal pages, deep links and the customer popup. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    /** Starts MainActivity and waits until the settings' tiles sit between the fixed ones. */
    private fun dashboard(): Pair<MainActivity, RecyclerView> {
        val main = startMain().get()
        val tiles = main.findViewById<RecyclerView>(R.id.dashboard_recycler_view)
        // Five tiles means the two fixed ones before, the two from the settings and the legal tile
        // after, in this order: scan, search, "Knitwear volume discount", "New in: Denim", legal.
        // The first test asserts this order.
        idleUntil("settings tiles") { tiles.adapter?.itemCount == 5 }
        // A RecyclerView creates view holders only once it is measured and laid out. These exact
        // 1080 by 4000 bounds let the tests below find a holder at each position from 0 to 4.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        tiles.layout(0, 0, 1080, 4000)
        return main to tiles
    }

    /**
     * The !! throws when the position has no view holder, so callers may only pass positions that
     * the layout in dashboard() created.
     */
    private fun tile(tiles: RecyclerView, position: Int): View =
        tiles.findViewHolderForAdapterPosition(position)!!.itemView

    /**
     * Tile positions used below: 2 opens the settings subpage, 3 follows the Denim deep link and 4
     * opens the legal pages.
     */
    private fun tap(tiles: RecyclerView, position: Int) =
        tile(tiles, position).findViewById<View>(R.id.dashboard_item_card).performClick()

    private fun current(main: MainActivity) = main.shown()

    @Test
    fun dashboardShowsSettingsTilesBetweenFixedOnes() {
        val (main, tiles) = dashboard()

        // The toolbar shows the picked customer's name, the same name the popup test reads from
        // its own view.
        assertEquals("Modehaus Berger GmbH", main.findViewById<TextView>(R.id.main_toolbar_user_text).text)
        val titles = (0 until 5).map { tile(tiles, it).findViewById<TextView>(R.id.dashboard_item_name).text.toString() }
        assertEquals(listOf(main.getString(R.string.menu_scan), main.getString(R.string.menu_search),
            "Knitwear volume discount", "New in: Denim", main.getString(R.string.menu_legal)), titles)
        // Only the settings tile at position 2 is checked for a subtitle.
        assertEquals("Up to 15 % off", tile(tiles, 2).findViewById<TextView>(R.id.dashboard_item_subtitle).text.toString())
    }

    @Test
    fun aTileWithoutIconHasNoImage() = assertNull(Dashboard().imageUri)

    @Test
    fun legalTileShowsThePagesInTheTemplate() {
        val (main, tiles) = dashboard()

        tap(tiles, 4)
        idleUntil("legal fragment") { current(main) is LegalFragment }
        val webView = main.findViewById<WebView>(R.id.fragment_webview_webcontainer)
        // The shadow records the last loadDataWithBaseURL call on the web view. It stays null
        // until the pages have been loaded, so it serves as the wait condition.
        idleUntil("legal pages") { shadowOf(webView).lastLoadDataWithBaseURL != null }

        val html = shadowOf(webView).lastLoadDataWithBaseURL.data
        assertTrue(html, html.contains("<section id=\"dataprotection\"><h2>Privacy policy</h2>"))
        assertTrue(html, html.contains("<section id=\"termsofuse\"><h2>Terms and conditions</h2>"))
        assertTrue(html, html.contains("<section id=\"imprint\"><h2>Imprint</h2>"))
        // The filled-in HTML must keep no "@{" text from the template.
        assertFalse(html, html.contains("@{"))

        // The up arrow shows while the page is stacked and leads back to the dashboard.
        assertTrue(main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        // Clicking android.R.id.home stands for a tap on the toolbar's up arrow.
        shadowOf(main).clickMenuItem(android.R.id.home)
        idleUntil("dashboard again") { current(main) is DashboardFragment }
        // Once the dashboard is back, the home-as-up flag is cleared again.
        assertEquals(0, main.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)
    }

    @Test
    fun deepLinkTileRunsItsSearchInTheSearchTab() {
        val (main, tiles) = dashboard()
        // The count is taken before the tap, so the later check counts only the searches that the
        // deep link caused.
        val searches = Stub.server.requestCount("/catalog-search")

        tap(tiles, 3)
        // q=Denim&f[pl]=2 finds the Denim Shirt alone, which opens its details on top of the search tab.
        idleUntil("Denim Shirt details") { current(main) is ProductDetailPageFragment }
        assertEquals("Denim Shirt", (current(main) as ProductDetailPageFragment).productGroup.productName)
        // Requiring strictly more searches than the baseline proves that the tile ran a search
        // instead of opening a cached page.
        assertTrue(Stub.server.requestCount("/catalog-search") > searches)

        // Back pops the detail page and reveals the search tab it was stacked on.
        main.onBackPressed()
        idleUntil("search tab") { current(main) is ProductSearchFragment }
        assertEquals(R.id.action_search, main.findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId)
        val searchText = main.findViewById<View>(R.id.product_search_search_view)
            .findViewById<TextView>(R.id.delay_search_view_edit_text)
        assertEquals("Denim", searchText.text.toString())
        val productLines = main.findViewById<RecyclerView>(R.id.product_search_product_lines_list)
        assertEquals(2, (productLines.adapter as SelectionProductLineAdapter).getSelected()?.id)
    }

    @Test
    fun subpageLinkSearchesItsCategory() {
        val (main, tiles) = dashboard()

        tap(tiles, 2)
        idleUntil("subpage") { current(main) is SubpageFragment }
        assertEquals("Knitwear volume discount", main.findViewById<TextView>(R.id.subpage_title).text.toString())
        val link = main.findViewById<Button>(R.id.subpage_button)
        assertEquals("Show knitwear", link.text.toString())
        link.performClick()
        idleUntil("search tab") { current(main) is ProductSearchFragment }
        val categories = main.findViewById<RecyclerView>(R.id.product_search_category_list)
        val results = main.findViewById<RecyclerView>(R.id.product_search_results)
        // Four results for the knitwear category, the same count that ProductSearchTest sees when
        // it filters by Knitwear.
        idleUntil("knitwear results") { results.adapter?.itemCount == 4 }

        assertEquals(2, (categories.adapter as SelectionCategoryAdapter).getSelected()?.id)
    }

    @Test
    fun popupChangeCustomerOpensTheCustomerSearch() {
        val (main, _) = dashboard()

        main.findViewById<View>(R.id.main_toolbar_user_view).performClick()
        // The popup opened by the toolbar click is the latest one that the application shadow has
        // seen. The !! fails the test if no popup opened.
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        assertTrue(popup.isShowing)
        val content = popup.contentView
        assertEquals("Modehaus Berger GmbH", content.findViewById<TextView>(R.id.customer_information_name).text.toString())
        assertEquals("Schleißheimer Straße",
            content.findViewById<TextView>(R.id.customer_information_shipping_address_street).text.toString())

        content.findViewById<Button>(R.id.customer_information_button_change_customer).performClick()

        // Tapping "change customer" both closes the popup and starts the customer search.
        assertFalse(popup.isShowing)
        assertEquals(CustomerSearchActivity::class.java.name, startedActivity(main).component?.className)
    }

    @Test
    fun legalPagesLoadedOfflineAreFetchedOnceTheNetworkIsBack() {
        val (main, tiles) = dashboard()
        // The stub goes offline before the tap, so the legal page's fetch fails and the retry view
        // appears.
        Stub.server.setOffline(true)
        tap(tiles, 4)
        idleUntil("offline view") { main.supportFragmentManager.fragments.any { it is RetryBlockAppFragment } }
        // The fragment is held so that its private status check can be called directly.
        val block = main.supportFragmentManager.fragments.first { it is RetryBlockAppFragment }

        Stub.server.setOffline(false)
        // The retry view's timer task's call, made here (see ServerStatesTest).
        RetryBlockAppFragment::class.java.getDeclaredMethod("checkStatus").apply { isAccessible = true }.invoke(block)
        val webView = main.findViewById<WebView>(R.id.fragment_webview_webcontainer)
        idleUntil("legal pages") { shadowOf(webView).lastLoadDataWithBaseURL != null }
        // Once the pages have loaded, the retry view is gone from the fragment manager.
        assertFalse(main.supportFragmentManager.fragments.any { it is RetryBlockAppFragment })
    }

    @Test
    fun deepLinkIntentIsFollowedOnceNotOnEveryStart() {
        // pickCustomer("Berger") yields the start intent, and the deep link rides on it as the
        // "deepLink" extra. setup() runs create, start and resume.
        val controller = Robolectric.buildActivity(MainActivity::class.java,
            pickCustomer("Berger").putExtra("deepLink", "b2bshop://search?q=Denim&f[pl]=2")).setup()
        val main = controller.get()
        idleUntil("Denim Shirt details") { current(main) is ProductDetailPageFragment }

        // Switching to the home tab leaves the detail page behind.
        main.tab(R.id.action_home)
        // The same activity instance is stopped and started again. If the deep link were read on
        // every start, the detail page would come back.
        controller.pause().stop().restart().start().resume()
        // A condition that is true at once lets the pending work of the restart run a single time.
        idleUntil("restarted") { true }
        assertTrue(current(main) is DashboardFragment)
    }

    @After
    fun resetStub() = Stub.reset()
}
