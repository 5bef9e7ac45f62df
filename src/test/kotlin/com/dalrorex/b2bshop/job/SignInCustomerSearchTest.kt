/*
 * Robolectric tests start the customer search screen with the intent from signIn and check where
 * it leads: a search with one hit whose row opens the main activity with that customer and the
 * same access token, a blank search that sends no request and leaves the list as it was, and the
 * logout menu entry, which starts the login screen in a cleared task with clearCookies set and
 * finishes the search screen.
 */
package com.dalrorex.b2bshop.job

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.Stub
import com.dalrorex.b2bshop.activity.CustomerSearchActivity
import com.dalrorex.b2bshop.activity.LoginActivity
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.model.domain.Customer
import com.dalrorex.b2bshop.search
import com.dalrorex.b2bshop.signIn
import com.dalrorex.b2bshop.startedActivity
import com.dalrorex.b2bshop.view.search.DelaySearchView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job: sign in, find and pick a customer, log out. */
@RunWith(RobolectricTestRunner::class)
class SignInCustomerSearchTest {

    @Test
    fun signInSearchAndPickCustomer() {
        val signedIn = signIn()
        // The token is kept to check that the intent for the picked customer carries the same
        // sign-in on.
        val token = signedIn.getParcelableExtra<AuthenticationProvider>("authProvider")!!.accessToken()
        // setup takes the screen through create, start and resume with the signed-in intent.
        val screen = Robolectric.buildActivity(CustomerSearchActivity::class.java, signedIn).setup().get()
        val input = screen.findViewById<DelaySearchView>(R.id.customer_search_input)
        val results = screen.findViewById<RecyclerView>(R.id.customer_search_results)
        val count = screen.findViewById<TextView>(R.id.customer_search_result)

        search(input, "berg")
        idleUntil("customers for berg") { results.adapter?.itemCount == 1 }
        results.measure(0, 0)
        // Laid out so that the row's view holder exists.
        results.layout(0, 0, 1080, 1920)
        val row = results.findViewHolderForAdapterPosition(0)!!.itemView
        // The row title is the company with the customer number in parentheses.
        assertEquals("Modehaus Berger GmbH (10001)", row.findViewById<TextView>(R.id.customer_search_result_title).text.toString())
        assertEquals("1 result", count.text.toString())

        // Blank or whitespace-only text sends nothing and leaves the list as it was.
        val searches = Stub.server.requestCount("/customer-search")
        // Three spaces and nothing else.
        search(input, "   ")
        // Real time passes and then the main looper runs its queued work, so a search the view
        // would send late has had its chance before the requests are counted again.
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(searches, Stub.server.requestCount("/customer-search"))
        assertEquals(1, results.adapter?.itemCount)
        assertEquals("1 result", count.text.toString())

        row.performClick()
        val intent = startedActivity(screen)
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        assertEquals("Modehaus Berger GmbH", intent.getParcelableExtra<Customer>("customer")!!.company)
        assertEquals(token, intent.getParcelableExtra<AuthenticationProvider>("authProvider")!!.accessToken())
    }

    @Test
    fun logoutFromMenuStartsLoginWithClearedTask() {
        val screen = Robolectric.buildActivity(CustomerSearchActivity::class.java, signIn()).setup().get()
        // Runs the work posted to the main looper before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The logout entry is a custom action view, so the click goes to the TextView inside it,
        // not to the menu item.
        screen.toolbar.menu.findItem(R.id.menu_action_logout).actionView!!
            .findViewById<TextView>(R.id.menu_customer_action_logout).performClick()

        val intent: Intent = startedActivity(screen)
        assertEquals(LoginActivity::class.java.name, intent.component?.className)
        assertTrue(intent.getBooleanExtra("clearCookies", false))
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with the two flags checks that both are set and lets other flags be present as
        // well.
        assertEquals(flags, intent.flags and flags)
        // The search screen finishes itself after starting the login screen.
        assertTrue(screen.isFinishing)
    }
}
