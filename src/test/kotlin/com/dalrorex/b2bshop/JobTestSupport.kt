package com.dalrorex.b2bshop

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.activity.CustomerSearchActivity
import com.dalrorex.b2bshop.activity.LoginActivity
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.view.search.DelaySearchView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StubServer
import java.io.File
import java.net.InetAddress
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * What the job tests share: the stub server in this JVM (listening where the hosts file puts
 * api.shop.example), waiting on the main looper, and the parts that a browser and a user play.
 */
object Stub {
    val server: StubServer by lazy {
        StubServer.start(InetAddress.getByName("api.shop.example"), 443, File(System.getProperty("stub.keystore")),
            System.getProperty("stub.password"), File(System.getProperty("stub.data")))
    }

    /** Puts the server back into its normal state between tests. */
    fun reset() {
        server.setMaintenance(false)
        server.setMinimumVersion(null)
        server.setRetryInterval(600000)
        server.setRefreshAnswerUnreadable(false)
    }
}

/** Runs the main looper until [condition] holds; requests answer on other threads. */
fun idleUntil(what: String, condition: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(20)
    }
    throw AssertionError("Timed out waiting for $what")
}

/** The browser's part of the sign-in: fetch the form, post the credentials, return the redirect URL. */
fun signInRedirect(user: String = "anna", password: String = "secret"): String {
    val form = URL("https://api.shop.example/oauth2-auth").readText()
    assertTrue(form.contains("<form"))
    val post = URL("https://api.shop.example/oauth2-auth").openConnection() as HttpsURLConnection
    post.instanceFollowRedirects = false
    post.requestMethod = "POST"
    post.doOutput = true
    post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
    post.outputStream.use { it.write("username=$user&password=$password".toByteArray()) }
    assertEquals(302, post.responseCode)
    return post.getHeaderField("Location")
}

/** Hands [url] to the WebView's client as the WebView does when a page navigates. */
fun navigateWebView(webView: WebView, url: String): Boolean =
    shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

/** Signs in through the launcher's LoginActivity; returns the intent that starts the customer search. */
fun signIn(): Intent {
    Stub.server
    val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    navigateWebView(login.findViewById(R.id.activity_login_webView), signInRedirect())
    idleUntil("sign-in") { login.isFinishing }
    return shadowOf(login).nextStartedActivity
}

/** Types [text] into a DelaySearchView and fires the keyboard's search action. */
fun search(view: DelaySearchView, text: String) {
    view.setText(text)
    view.findViewById<android.widget.EditText>(R.id.delay_search_view_edit_text)
        .onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH)
}

/** Signs in, searches [query] in the customer search and taps the first customer found. */
fun pickCustomer(query: String): Intent {
    val customerSearch = Robolectric.buildActivity(CustomerSearchActivity::class.java, signIn()).setup().get()
    val results = customerSearch.findViewById<RecyclerView>(R.id.customer_search_results)
    search(customerSearch.findViewById(R.id.customer_search_input), query)
    idleUntil("customers for $query") { (results.adapter?.itemCount ?: 0) > 0 }
    results.measure(0, 0)
    results.layout(0, 0, 1080, 1920)
    results.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
    return shadowOf(customerSearch).nextStartedActivity
}

/** MainActivity as the customer search starts it for the first customer that [query] finds. */
fun startMain(query: String = "Berger"): ActivityController<MainActivity> {
    val intent = pickCustomer(query)
    assertEquals(MainActivity::class.java.name, intent.component?.className)
    return Robolectric.buildActivity(MainActivity::class.java, intent).setup()
}

/** The activity that [activity] started last, or fails. */
fun startedActivity(activity: Activity): Intent = shadowOf(activity).nextStartedActivity

/** The fragment that MainActivity shows in its container. */
fun MainActivity.shown(): Fragment? = supportFragmentManager.findFragmentById(R.id.main_container)

/** Selects a tab of the bottom navigation; returns the view of the fragment it shows. */
fun MainActivity.tab(id: Int): View {
    findViewById<BottomNavigationView>(R.id.main_bottom_navigation).selectedItemId = id
    idleUntil("tab") { shown()?.view != null }
    return shown()!!.requireView()
}

/** This view and every view below it. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())
