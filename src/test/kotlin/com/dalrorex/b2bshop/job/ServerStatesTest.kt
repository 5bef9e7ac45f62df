/*
 * Exercises how the app reacts to server states. Five of its six tests run CustomerSearchActivity,
 * started with a signed-in intent, and switch on maintenance, expired or revoked tokens,
 * unreadable answers or a minimum version in the Stub server before a customer search. They wait
 * with idleUntil for a block fragment, a dialog or results, then check the stub's request counts
 * and the intent the screen starts. One test works on VolleyRequest directly to check retry
 * timeouts and error delivery. Stub.reset runs after each test.
 */
package com.dalrorex.b2bshop.job

import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Header
import com.android.volley.NetworkResponse
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.Stub
import com.dalrorex.b2bshop.activity.CustomerSearchActivity
import com.dalrorex.b2bshop.activity.LoginActivity
import com.dalrorex.b2bshop.authentication.AuthenticationProvider
import com.dalrorex.b2bshop.fragment.RetryBlockAppFragment
import com.dalrorex.b2bshop.fragment.UpgradeRequiredBlockAppFragment
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.search
import com.dalrorex.b2bshop.signIn
import com.dalrorex.b2bshop.startedActivity
import com.dalrorex.b2bshop.webservice.Request
import com.dalrorex.b2bshop.webservice.constants.HttpMethod
import com.dalrorex.b2bshop.webservice.requestmanager.VolleyRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URL

/** Job: block views and retry; session refresh and its refusal. */
@RunWith(RobolectricTestRunner::class)
class ServerStatesTest {

    @After
    fun resetStub() = Stub.reset()

    private fun customerSearch(): CustomerSearchActivity =
        Robolectric.buildActivity(CustomerSearchActivity::class.java, signIn()).setup().get()

    private fun results(screen: CustomerSearchActivity) = screen.findViewById<RecyclerView>(R.id.customer_search_results)

    private fun searchCustomers(screen: CustomerSearchActivity, text: String) = search(screen.findViewById(R.id.customer_search_input), text)

    @Test
    fun maintenanceShowsRetryViewThatResendsSearchWhenServerIsBack() {
        val screen = customerSearch()
        Stub.server.setMaintenance(true)
        searchCustomers(screen, "berg")
        idleUntil("maintenance view") { screen.supportFragmentManager.fragments.any { it is RetryBlockAppFragment } }
        val block = screen.supportFragmentManager.fragments.first { it is RetryBlockAppFragment }
        assertEquals(screen.getString(R.string.block_app_maintenance_title),
            block.view!!.findViewById<TextView>(R.id.view_block_app_title).text.toString())
        // While the block view shows, the results list stays invisible.
        assertEquals(View.INVISIBLE, results(screen).visibility)

        Stub.server.setMaintenance(false)
        // Both baselines are taken after maintenance ends, so the counts below cover only the
        // retry.
        val statusChecks = Stub.server.requestCount("/status")
        val searches = Stub.server.requestCount("/customer-search")
        // The retry view waits on a java.util.Timer (real time, 600000 ms here), which Robolectric's clock
        // does not drive: its timer task's call is made here instead.
        RetryBlockAppFragment::class.java.getDeclaredMethod("checkStatus").apply { isAccessible = true }.invoke(block)
        // The "berg" search finds one customer once it is resent.
        idleUntil("search resent") { results(screen).adapter?.itemCount == 1 }

        // The retry makes exactly one status check and resends the search exactly once.
        assertEquals(statusChecks + 1, Stub.server.requestCount("/status"))
        assertEquals(searches + 1, Stub.server.requestCount("/customer-search"))
        assertFalse(screen.supportFragmentManager.fragments.any { it is RetryBlockAppFragment })
        assertEquals(View.VISIBLE, results(screen).visibility)
    }

    @Test
    fun expiredAccessTokenIsRefreshedOnceAndSearchSucceeds() {
        val signedIn = signIn()
        // The old token is kept to compare with the one handed on later.
        val oldToken = signedIn.getParcelableExtra<AuthenticationProvider>("authProvider")!!.accessToken()
        val screen = Robolectric.buildActivity(CustomerSearchActivity::class.java, signedIn).setup().get()
        // The token expires only after setup, so the search is the first request to meet it.
        Stub.server.expireAccessToken(oldToken)
        val refreshes = Stub.server.requestCount("/oauth2-token")

        searchCustomers(screen, "berg")
        val results = results(screen)
        idleUntil("search after refresh") { results.adapter?.itemCount == 1 }
        // The expired token causes a single refresh, not one per request.
        assertEquals(refreshes + 1, Stub.server.requestCount("/oauth2-token"))

        // The screen now holds the refreshed provider: the customer it hands on carries the new token.
        results.measure(0, 0)
        results.layout(0, 0, 1080, 1920)
        results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val newToken = startedActivity(screen).getParcelableExtra<AuthenticationProvider>("authProvider")!!.accessToken()
        assertNotEquals(oldToken, newToken)
    }

    @Test
    fun refusedRefreshTokenShowsSessionDialogWhoseOkLogsOut() {
        val signedIn = signIn()
        val provider = signedIn.getParcelableExtra<AuthenticationProvider>("authProvider")!!
        val screen = Robolectric.buildActivity(CustomerSearchActivity::class.java, signedIn).setup().get()
        Stub.server.expireAccessToken(provider.accessToken())
        // With the access token expired and the refresh token revoked, the refresh is refused.
        Stub.server.revokeRefreshToken(provider.refreshToken())

        searchCustomers(screen, "berg")
        idleUntil("session dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.unauthorized_handler_error_message),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // The dialog's neutral button is its OK.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        idleUntil("logout") { shadowOf(screen).peekNextStartedActivity() != null }
        val login = startedActivity(screen)
        assertEquals(LoginActivity::class.java.name, login.component?.className)
        // The login screen is told to clear cookies.
        assertTrue(login.getBooleanExtra("clearCookies", false))
    }

    @Test
    fun unreadableRefreshAnswerShowsSessionDialog() {
        val signedIn = signIn()
        val screen = Robolectric.buildActivity(CustomerSearchActivity::class.java, signedIn).setup().get()
        Stub.server.expireAccessToken(signedIn.getParcelableExtra<AuthenticationProvider>("authProvider")!!.accessToken())
        // Here the refresh answer cannot be read, which leads to the same session dialog.
        Stub.server.setUnreadable(true)

        searchCustomers(screen, "berg")
        idleUntil("session dialog") { ShadowDialog.getLatestDialog() is AlertDialog }
    }

    @Test
    fun aTimeoutLeavesOtherRequestsTheirRetryAndAnErrorInAnUnknownCharsetIsNoCrash() {
        val request = Request(url = URL("https://api.shop.example/status"), httpMethod = HttpMethod.GET)
        val first = VolleyRequest(null).createStringRequest(request)
        // The first request's policy retries once after a timeout.
        first.retryPolicy.retry(TimeoutError())
        // A request built afterwards still starts at 600000 ms, so the retry did not change other
        // requests.
        assertEquals(600000, VolleyRequest(null).createStringRequest(request).timeoutMs)

        // The test passes as long as no exception is thrown. The charset name is not one that Java
        // knows.
        first.deliverError(ServerError(NetworkResponse(500, ByteArray(0), false, 0,
            listOf(Header("Content-Type", "application/json; charset=x-unknown")))))
    }

    @Test
    fun minimumVersionAboveAppShowsUpgradeViewThatBackDoesNotLeave() {
        val screen = customerSearch()
        // The stub demands version 1.10.2, above the app's own version, so the next search shows
        // the upgrade view.
        Stub.server.setMinimumVersion("1.10.2")
        searchCustomers(screen, "berg")
        idleUntil("upgrade view") { screen.supportFragmentManager.fragments.any { it is UpgradeRequiredBlockAppFragment } }

        screen.onBackPressed()
        // Back leaves the upgrade view in place and does not finish the activity.
        assertFalse(screen.isFinishing)
    }
}
