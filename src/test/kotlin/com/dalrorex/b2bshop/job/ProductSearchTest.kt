/*
 * Checks product search and the product page through MainActivity's views under Robolectric. Rows
 * and cells are found by the text they show rather than by position. Helpers open the search tab
 * or the Merino pullover page, tap a size cell's plus or minus stepper, and press into-cart. Tests
 * then read the cart and discount handlers on WorkflowLogic. Filters, pages and product data come
 * from the Stub server, which withdrawProducts alters and resetStub restores after each test.
 */
package com.dalrorex.b2bshop.job

import android.graphics.Paint
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.Stub
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.fragment.ProductDetailPageFragment
import com.dalrorex.b2bshop.fragment.ProductSearchFragment
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.allViews
import com.dalrorex.b2bshop.shown
import com.dalrorex.b2bshop.tab
import com.dalrorex.b2bshop.search
import com.dalrorex.b2bshop.startMain
import com.dalrorex.b2bshop.view.ProductConcreteCell
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: product search with filters and pages, the product page's steppers into the cart, discount tiers. */
@RunWith(RobolectricTestRunner::class)
class ProductSearchTest {

    /**
     * The match is on the whole text of any TextView that allViews yields. Partial matches do not
     * count.
     */
    private fun View.hasText(text: String) = allViews().any { it is TextView && it.text.toString() == text }

    /** The row of this list that shows [text]. */
    private fun RecyclerView.row(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { it.hasText(text) }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The search tab's text search for "Merino" finds one group, which opens the product page. */
    private fun openMerinoPullover(): MainActivity {
        val main = startMain().get()
        main.tab(R.id.action_search)
        // Merino has a single hit, and a single hit opens its product page.
        search(main.findViewById(R.id.product_search_search_view), "Merino")
        idleUntil("product page") { main.findViewById<View>(R.id.product_detail_header_view) != null }
        assertEquals("Merino V-Neck Pullover", main.text(R.id.product_header_product_name))
        return main
    }

    /**
     * The whole window is searched for the ProductConcreteCell whose title equals the size.
     * first() throws when no cell has that title.
     */
    private fun MainActivity.cell(size: String) = window.decorView.allViews().filterIsInstance<ProductConcreteCell>()
        .first { it.findViewById<TextView>(R.id.product_group_title).text.toString() == size }

    /** Taps [button] (plus or minus) [times] times on the product page's row for [size]. */
    private fun MainActivity.tap(size: String, times: Int, button: Int = R.id.plusButton) {
        // Plus is the default. Minus must be passed as button.
        repeat(times) { cell(size).findViewById<View>(button).performClick() }
        // One idle pass lets the counters and the sum update before the caller asserts.
        idleUntil("amount") { true }
    }

    private fun MainActivity.intoCart() {
        findViewById<View>(R.id.product_detail_page_into_cart_view).performClick()
        idleUntil("cart merge") { true }
    }

    @Test
    fun searchWithCategoryFilterAndNextPage() {
        val main = startMain().get()
        main.tab(R.id.action_search)
        val categories = main.findViewById<RecyclerView>(R.id.product_search_category_list)
        val results = main.findViewById<RecyclerView>(R.id.product_search_results)
        // The stub offers three categories and two product lines.
        idleUntil("categories") { categories.adapter!!.itemCount == 3 }
        assertEquals(2, main.findViewById<RecyclerView>(R.id.product_search_product_lines_list).adapter!!.itemCount)

        // Filtering by Knitwear leaves 4 results and shows the discount info.
        categories.row("Knitwear").performClick()
        idleUntil("knitwear") { results.adapter!!.itemCount == 4 }
        assertEquals("4 results", main.text(R.id.product_search_hits))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.product_search_discount_info).visibility)
        assertEquals("Knitwear volume discount", main.text(R.id.product_search_discount_info))
        // The three tiers on the label match the dialog below: 10, 20 and 50 pieces.
        assertEquals("5% | 10% | 15%", results.getChildAt(0).findViewById<TextView>(R.id.product_header_discount_label).text)
        main.findViewById<View>(R.id.product_search_discount_info).performClick()
        // The discount dialog is a DialogFragment registered under the tag "2".
        idleUntil("discount dialog") { main.supportFragmentManager.findFragmentByTag("2") != null }
        val dialog = (main.supportFragmentManager.findFragmentByTag("2") as DialogFragment).dialog!!
        assertEquals("From 10 pieces: 5% off,\nFrom 20 pieces: 10% off,\nFrom 50 pieces: 15% off",
            dialog.findViewById<TextView>(R.id.discount_content).text.toString())
        dialog.dismiss()

        // A second tap on the same row clears the filter. All 14 results count, and the first page
        // shows 10 rows.
        categories.row("Knitwear").performClick()
        idleUntil("all groups") { results.adapter!!.itemCount == 10 }
        assertEquals("14 results", main.text(R.id.product_search_hits))
        assertEquals(View.GONE, main.findViewById<View>(R.id.product_search_discount_info).visibility)

        // Scrolling far past the end loads the next page: 10 + 4 = 14 rows.
        results.scrollBy(0, 100000)
        idleUntil("second page") { results.adapter!!.itemCount == 14 }
        // Position 13 is the last of the 14 rows. It is scrolled into view so that its holder
        // exists.
        results.scrollToPosition(13)
        idleUntil("last row") { results.findViewHolderForAdapterPosition(13) != null }
        val last = results.findViewHolderForAdapterPosition(13)!!.itemView
        val name = last.findViewById<TextView>(R.id.product_search_title).text.toString()
        last.performClick()
        idleUntil("product page") { main.findViewById<View>(R.id.product_detail_header_view) != null }
        // The page that opens belongs to the tapped row.
        assertEquals(name, main.text(R.id.product_header_product_name))
    }

    @Test
    fun stepperQuantitiesGoIntoTheSharedCart() {
        val main = openMerinoPullover()
        // The plan is M plus twice, L plus once, and S minus once. S starts at 0 and stays at 0,
        // so 2 + 1 = 3 pieces remain.
        main.tap("M", 2)
        main.tap("L", 1)
        main.tap("S", 1, R.id.minusButton)
        assertEquals("0", (main.cell("S").findViewById<TextView>(R.id.counterTextView)).text.toString())
        // The sum for those three pieces uses a decimal comma and a non-breaking space before the
        // euro sign.
        assertEquals("134,70\u00a0€", main.text(R.id.product_detail_summary_sum))
        main.intoCart()
        assertTrue(main.window.decorView.hasText("3 items added to the cart"))

        val cart = WorkflowLogic.shoppingCartHandler!!
        // The cart is keyed by group, abstract and concrete id. M and L are two concretes of
        // abstract PG1005-120.
        assertEquals(2, cart.getQuantity("PG1005", "PG1005-120", "PG1005-120-M"))
        assertEquals(1, cart.getQuantity("PG1005", "PG1005-120", "PG1005-120-L"))
        assertEquals(3, cart.quantity)
    }

    @Test
    fun tenKnitwearPiecesShowTheFivePercentDiscount() {
        val main = openMerinoPullover()
        // Nine pieces stay below the 10-piece tier, so no discount applies yet.
        main.tap("L", 9)
        main.intoCart()
        assertNull(WorkflowLogic.discountHandler!!.getApplicableDiscount("PG1005", "120"))

        // One more piece makes ten, which reaches the first tier and shows -5% in the cart.
        main.tap("M", 1)
        main.intoCart()
        main.tab(R.id.action_shopping_cart)
        assertEquals("-5%", main.text(R.id.shopping_cart_discount_label))
    }

    @Test
    fun singleHitOpensItsPageUnlessTheGroupHasNoProducts() {
        val main = startMain().get()
        main.tab(R.id.action_search)
        // The products are withdrawn before the search, so the single group found has none.
        Stub.server.withdrawProducts("PG1006")
        search(main.findViewById(R.id.product_search_search_view), "Cashmere")
        // The search shows one hit, yet the search fragment stays in front.
        idleUntil("one hit") { main.text(R.id.product_search_hits) == "1 result" }
        assertTrue(main.shown() is ProductSearchFragment)

        // With its products back, the page opens; the red price strikes the black one through, keeping its other flags.
        Stub.server.withdrawProducts()
        search(main.findViewById(R.id.product_search_search_view), "Cashmere Blend")
        idleUntil("product page") { main.window.decorView.allViews().any { it is ProductConcreteCell } }
        val flags = main.cell("Lot LOT6").findViewById<TextView>(R.id.product_group_black_price).paintFlags
        // Masking keeps only the two flags tested, so other paint flags cannot change the result.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG, flags and (Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG))
    }

    @After
    fun resetStub() = Stub.reset()

    @Test
    fun recreatedScreenClosesTheDiscountDialogAndRestoresTheProductPage() {
        val controller = startMain()
        val main = controller.get()
        main.tab(R.id.action_search)
        val categories = main.findViewById<RecyclerView>(R.id.product_search_category_list)
        idleUntil("categories") { categories.adapter!!.itemCount == 3 }
        categories.row("Knitwear").performClick()
        idleUntil("discount info") { main.findViewById<View>(R.id.product_search_discount_info).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.product_search_discount_info).performClick()
        idleUntil("discount dialog") { main.supportFragmentManager.findFragmentByTag("2") != null }

        // Recreating the screen dismisses the dialog, so its tag is no longer found.
        controller.recreate()
        idleUntil("dialog closed") { controller.get().supportFragmentManager.findFragmentByTag("2") == null }

        // After a recreate, the views are read from controller.get(), the new activity instance.
        search(controller.get().findViewById(R.id.product_search_search_view), "Merino")
        idleUntil("product page") { controller.get().shown() is ProductDetailPageFragment }
        controller.recreate()
        idleUntil("page restored") { controller.get().shown() is ProductDetailPageFragment }
        // After the second recreate, the page shows the same group as before.
        assertEquals("PG1005", (controller.get().shown() as ProductDetailPageFragment).productGroup.id)
    }
}
