/*
 * Walks an order from cart to server under Robolectric. searchGroups and putInCart fill the cart
 * handler held by WorkflowLogic. signedOrder then drives the summary and signature screens on
 * MainActivity and returns the intent it starts for OrderCompleteActivity. place() builds that
 * activity from the intent, and the tests check the Stub server's order list and the fragment that
 * shows() finds in the completion container. Each test reads the order count before placing, so
 * that it counts only its own order, and Stub.reset clears server state afterwards.
 */
package com.dalrorex.b2bshop.job

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.Stub
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.activity.OrderCompleteActivity
import com.dalrorex.b2bshop.adapter.ProductSearchResultAdapter
import com.dalrorex.b2bshop.fragment.OrderCompleteFragment
import com.dalrorex.b2bshop.fragment.OrderFailureFragment
import com.dalrorex.b2bshop.fragment.OrderSummaryFragment
import com.dalrorex.b2bshop.fragment.RetryBlockAppFragment
import com.dalrorex.b2bshop.fragment.SignatureFragment
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.shown
import com.dalrorex.b2bshop.tab
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.search
import com.dalrorex.b2bshop.startMain
import com.dalrorex.b2bshop.startedActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job: order — summary, signature, placing the order, success or failure. */
@RunWith(RobolectricTestRunner::class)
class OrderTest {

    /** The product groups that the search tab finds for [query]. */
    private fun MainActivity.searchGroups(query: String): List<ProductGroup> {
        // The search tab must be selected first, so that the product search view exists to type
        // into.
        tab(R.id.action_search)
        search(findViewById(R.id.product_search_search_view), query)
        val adapter = findViewById<RecyclerView>(R.id.product_search_results).adapter as ProductSearchResultAdapter
        // The wait asks for more than one result because the first test puts the first two groups
        // in the cart. A null dataProvider, before any answer arrives, counts as 0.
        idleUntil("results for $query") { (adapter.dataProvider?.size() ?: 0) > 1 }
        return adapter.dataProvider!!.dataSource.toList()
    }

    private fun putInCart(group: ProductGroup, quantity: Int) {
        // The first abstract and its first concrete product are taken. The !! throws if the group
        // has none.
        val abstract = group.productAbstracts!!.first()
        // The quantity is set on the shared cart handler. The first test expects exactly 3 and 2
        // for its two groups.
        WorkflowLogic.shoppingCartHandler!!.setProductQuantity(group, abstract.id!!, abstract.productConcretes!!.first().id!!, quantity)
    }

    /** Cart tab, on to the summary, [fill] it, on to the signature, sign and accept; returns the intent it starts. */
    private fun MainActivity.signedOrder(fill: (View) -> Unit = {}): Intent {
        tab(R.id.action_shopping_cart)
        // The pay button sits on the cart fragment that the tab switch has just shown.
        shown()!!.requireView().findViewById<View>(R.id.shopping_cart_pay_button).performClick()
        idleUntil("summary") { shown() is OrderSummaryFragment }
        val summary = shown()!!.requireView()
        // fill may read or change the summary before Next is pressed. The default does nothing.
        fill(summary)
        summary.findViewById<View>(R.id.order_summary_next_order_step_button).performClick()
        // The wait also requires the view to be laid out, so that the touch events reach a pad
        // that has a size.
        idleUntil("signature") { shown() is SignatureFragment && shown()!!.view?.isLaidOut == true }
        val signature = shown()!!.requireView()
        val pad = signature.findViewById<View>(R.id.fragment_signature_signing_view)
        // One stroke: down at (10, 5), a move to (40, 20) and up at (60, 30), since y is x / 2.
        // Both times and the meta state are 0.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 40f, MotionEvent.ACTION_UP to 60f).forEach { (action, x) ->
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, x / 2, 0))
        }
        signature.findViewById<View>(R.id.fragment_signature_accept).performClick()
        // The intent is only recorded here. Nothing runs OrderCompleteActivity until a test passes
        // the intent to place().
        val intent = startedActivity(this)
        assertEquals(OrderCompleteActivity::class.java.name, intent.component?.className)
        return intent
    }

    /** Runs the main looper for about [millis] ms of real time, as answers and timers arrive. */
    private fun idleFor(millis: Long) = repeat((millis / 20).toInt()) { idleUntil("idle") { true }; Thread.sleep(20) }

    /**
     * setup() runs create, start and resume on the completion activity.
     */
    private fun place(intent: Intent) = Robolectric.buildActivity(OrderCompleteActivity::class.java, intent).setup()

    /**
     * Taking a Class<*> lets one helper test for the complete fragment as well as the failure
     * fragment.
     */
    private fun OrderCompleteActivity.shows(what: Class<*>) =
        what.isInstance(supportFragmentManager.findFragmentById(R.id.order_complete_container))

    @Test
    fun orderFromCartThroughSummaryAndSignature() {
        val main = startMain().get()
        val groups = main.searchGroups("Shirt")
        // This puts three pieces of the first group and two of the second in the cart. These pairs
        // are the expected items below.
        putInCart(groups[0], 3)
        putInCart(groups[1], 2)
        val ordersBefore = Stub.server.orders().size

        val intent = main.signedOrder { summary ->
            val signer = summary.findViewById<EditText>(R.id.order_summary_signer_input)
            val next = summary.findViewById<View>(R.id.order_summary_next_order_step_button)
            // The signer field comes prefilled with "Anna Berger".
            assertEquals("Anna Berger", signer.text.toString())
            assertTrue(next.isEnabled)
            // A name made only of spaces disables Next, and a real name enables it again.
            signer.setText("  ")
            assertFalse(next.isEnabled)
            signer.setText("Max Muster")
            assertTrue(next.isEnabled)
            summary.findViewById<EditText>(R.id.order_summary_reference_input).setText("PO-4711")
        }
        val controller = place(intent)
        val done = controller.get()
        idleUntil("order placed") { done.shows(OrderCompleteFragment::class.java) }

        val orders = Stub.server.orders()
        assertEquals(ordersBefore + 1, orders.size)
        val order = orders.last()
        val shown = done.findViewById<TextView>(R.id.order_complete_order_number).text.toString()
        // The order number on screen contains the server's orderReference.
        assertTrue(shown, shown.contains(order["orderReference"].asString))
        assertEquals("Max Muster", order["signatory"].asString)
        assertTrue(order["signed"].asBoolean)
        assertEquals("PO-4711", order["customOrderNumber"].asString)
        // Items become (concreteId, quantity) pairs. Comparing them as sets ignores the order in
        // which they were sent.
        val items = order["items"].asJsonArray.map { it.asJsonObject.let { i -> i["concreteId"].asString to i["quantity"].asInt } }
        // The expected concretes are picked the same way putInCart picked them: first abstract,
        // first concrete.
        val expected = groups.take(2).zip(listOf(3, 2)).map { (g, q) -> g.productAbstracts!!.first().productConcretes!!.first().id to q }
        assertEquals(expected.toSet(), items.toSet())

        // Recreated after success (e.g. rotation), the activity goes back to the shop instead of placing the order again.
        controller.recreate()
        // After recreate the activity starts MainActivity, and the server still holds just one new
        // order.
        assertEquals(MainActivity::class.java.name, startedActivity(controller.get()).component?.className)
        assertEquals(ordersBefore + 1, Stub.server.orders().size)
    }

    @Test
    fun orderStillProcessingIsNotPlacedAgainWhenTheScreenIsRecreated() {
        val main = startMain().get()
        putInCart(main.searchGroups("Shirt")[0], 1)
        val ordersBefore = Stub.server.orders().size

        // Created, not yet idle: the answer waits on the main looper, so the order is still processing.
        val controller = Robolectric.buildActivity(OrderCompleteActivity::class.java, main.signedOrder()).create().start()
        controller.recreate()
        // The test first waits for one order, then idles 500 ms longer. A second placement would
        // push the count to ordersBefore + 2.
        idleUntil("order placed") { Stub.server.orders().size > ordersBefore }
        idleFor(500)
        assertEquals(ordersBefore + 1, Stub.server.orders().size)
    }

    @Test
    fun orderWithArticleOutsideAssortmentShowsFailure() {
        // Berger's search finds business shirts; Lindner's assortment has the Casual Line only.
        val business = startMain().get().searchGroups("Shirt").first { it.id!!.startsWith("PG1") }
        // A second customer, Lindner, is started after Berger's search.
        val main = startMain("Lindner").get()
        // A business-shirt group found for Berger goes into Lindner's cart.
        putInCart(business, 1)
        val ordersBefore = Stub.server.orders().size

        val failed = place(main.signedOrder()).get()
        idleUntil("order refused") { failed.shows(OrderFailureFragment::class.java) }
        // A refused order adds nothing to the server's list.
        assertEquals(ordersBefore, Stub.server.orders().size)
    }

    @Test
    fun orderDuringMaintenanceIsPlacedOnceStatusIsUp() {
        // The retry interval is set before the app starts, so the retry view below uses it.
        Stub.server.setRetryInterval(300)
        val main = startMain().get()
        putInCart(main.searchGroups("Shirt")[0], 1)
        val intent = main.signedOrder()
        val ordersBefore = Stub.server.orders().size

        // Maintenance starts only after signing, so only the sending of the order meets it.
        Stub.server.setMaintenance(true)
        val controller = place(intent)
        val blocked = controller.get()
        idleUntil("retry view") { blocked.supportFragmentManager.fragments.any { it is RetryBlockAppFragment } }
        assertEquals(ordersBefore, Stub.server.orders().size)

        // Stopped, the retry view checks nothing; started again and again, it keeps a single check going.
        fun checksWithin(millis: Long): Int {
            val before = Stub.server.requestCount("/status")
            idleFor(millis)
            return Stub.server.requestCount("/status") - before
        }
        controller.pause().stop()
        // These first 200 ms are not counted. They absorb a check that may still be under way at
        // the time of the stop.
        checksWithin(200)
        assertEquals(0, checksWithin(1000))
        // Three full start and stop cycles follow. The fourth start is left running.
        repeat(3) { controller.restart().start().resume().pause().stop() }
        controller.restart().start().resume()
        // Fewer than 6 checks in about 1000 ms after four starts: the bound this test uses for a
        // single check loop.
        assertTrue(checksWithin(1000) < 6)

        Stub.server.setMaintenance(false)
        // With maintenance off, a later status check lets the order through without any other
        // call.
        idleUntil("order placed after status check") { blocked.shows(OrderCompleteFragment::class.java) }
        assertFalse(blocked.supportFragmentManager.fragments.any { it is RetryBlockAppFragment })
        assertEquals(ordersBefore + 1, Stub.server.orders().size)
    }

    @After
    fun resetStub() = Stub.reset()
}
