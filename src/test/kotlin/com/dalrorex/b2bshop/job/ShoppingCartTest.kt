/*
 * Robolectric tests drive the cart through the running app, and every test begins with startMain.
 * Each fills the cart either by tapping plus and into-cart on a product page or by setting
 * quantities on WorkflowLogic's cart handler, then switches to the cart tab and reads the group
 * fragments, their rows and the totals. The helpers build on one another: productPage searches and
 * waits for the page, addFromProductPage taps on it, cart opens the tab and waits for the group
 * fragments' views, and rows lays out a group's list so its view holders exist. Expected money
 * texts use a decimal comma and a euro sign, and the tests expect an asterisk after a group total
 * while a quantity discount is reached. Keeping the cart per customer is checked by starting the
 * activity again, for the same customer or for another, and by rewriting the cart metadata under
 * the app's files folder.
 */
package com.dalrorex.b2bshop.job

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.activity.MainActivity
import com.dalrorex.b2bshop.fragment.ProductDetailPageFragment
import com.dalrorex.b2bshop.fragment.ShoppingCartChangeSizeBottomSheetDialogFragment
import com.dalrorex.b2bshop.fragment.ShoppingCartFragment
import com.dalrorex.b2bshop.fragment.ShoppingCartGroupFragment
import com.dalrorex.b2bshop.idleUntil
import com.dalrorex.b2bshop.allViews
import com.dalrorex.b2bshop.tab
import com.dalrorex.b2bshop.model.cart.PersistenceMetaData
import com.dalrorex.b2bshop.search
import com.dalrorex.b2bshop.startMain
import com.dalrorex.b2bshop.view.ProductConcreteCell
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Date

/** Job: the cart tab — groups, quantities, sizes, discounts, totals; kept per customer. */
@RunWith(RobolectricTestRunner::class)
class ShoppingCartTest {

    /** Text as shown, with the currency format's no-break space made plain. */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString().replace('\u00A0', ' ')

    /** Search tab: [query] finds exactly one group, so the app opens its page (first colour). */
    private fun MainActivity.productPage(query: String): ProductDetailPageFragment {
        // The helper counts on the query matching a single group, because it takes whatever
        // fragment then fills the main container as the product page.
        search(tab(R.id.action_search).findViewById(R.id.product_search_search_view), query)
        // The wait ends only once the container holds a product page whose view exists, so the
        // cells read next are there; the unchecked cast below depends on this wait.
        idleUntil("product page for $query") {
            (supportFragmentManager.findFragmentById(R.id.main_container) as? ProductDetailPageFragment)?.view != null
        }
        return supportFragmentManager.findFragmentById(R.id.main_container) as ProductDetailPageFragment
    }

    /** Taps plus [count] times on [size] of the product page, then "into cart". */
    private fun MainActivity.addFromProductPage(query: String, size: String, count: Int) {
        val page = productPage(query).requireView()
        // The size cell is the ProductConcreteCell whose group title equals the size text, such as
        // "M"; first throws if no cell shows that size.
        val cell = page.allViews().filterIsInstance<ProductConcreteCell>().first { it.text(R.id.product_group_title) == size }
        // All presses go to the one chosen cell before the into-cart tap below submits the page.
        repeat(count) { cell.findViewById<View>(R.id.plusButton).performClick() }
        page.findViewById<View>(R.id.product_detail_page_into_cart_view).performClick()
    }

    /** Puts [quantity] of [concreteId] into the cart, with the group as the app's search found it. */
    private fun MainActivity.add(query: String, concreteId: String, quantity: Int) =
        WorkflowLogic.shoppingCartHandler!!.setProductQuantity(productPage(query).productGroup,
            concreteId.substringBeforeLast('-'), concreteId, quantity)

    /**
     * The cast throws if something other than the cart fragment is shown after switching tabs.
     */
    private fun MainActivity.cart(): ShoppingCartFragment {
        tab(R.id.action_shopping_cart)
        val cart = supportFragmentManager.findFragmentById(R.id.main_container) as ShoppingCartFragment
        // With no child fragments, as for an empty cart, all() is true at once, so the wait does
        // not hold up an empty cart.
        idleUntil("cart groups") { cart.childFragmentManager.fragments.all { it.view != null } }
        return cart
    }

    /**
     * The groups come in the child manager's order, which the tests compare with the order the
     * groups were added in.
     */
    private fun ShoppingCartFragment.groups() = childFragmentManager.fragments.filterIsInstance<ShoppingCartGroupFragment>()

    /**
     * single throws unless exactly one group shows this name.
     */
    private fun ShoppingCartFragment.group(name: String) = groups().single { it.productNameTextView.text == name }

    /**
     * RecyclerView binds view holders only during a layout pass, so the list is measured and laid
     * out on a 1080 by 1920 area before positions are read; the tests call this again after each
     * change so the holders match the adapter.
     */
    private fun ShoppingCartGroupFragment.rows(): RecyclerView {
        recyclerView.measure(0, 0)
        recyclerView.layout(0, 0, 1080, 1920)
        return recyclerView
    }

    @Test
    fun cartShowsGroupsTotalsAndDiscountsAndFollowsQuantities() {
        val main = startMain().get()
        // One M at 44,90 € here and seven L below give the Merino group 8 pieces.
        main.addFromProductPage("Merino", "M", 1)      // PG1005-120, 44,90 €
        main.addFromProductPage("Merino", "L", 7)
        main.addFromProductPage("Cable Knit", "L", 5)  // PG2004-510, 39,90 €

        // The three taps leave 13 pieces in two groups, which the assertions below trace.
        val cart = main.cart()
        val view = cart.requireView()
        // Merino comes first although Cable Knit sorts before it, so the expected order is the
        // order of adding.
        assertEquals(listOf("Merino V-Neck Pullover", "Cable Knit Sweater"), cart.groups().map { it.productNameTextView.text })
        val merino = cart.group("Merino V-Neck Pullover")
        val sweater = cart.group("Cable Knit Sweater")
        // 1 M plus 7 L.
        assertEquals("Quantity: 8", merino.countTextView.text)
        // 13 knitwear pieces: tier 10-19 -> 5 %, marked on the group totals
        assertEquals("359,20 €*", merino.requireView().text(R.id.shopping_cart_group_total))
        assertEquals("-5%", merino.discountLabel.text)
        assertEquals(View.VISIBLE, merino.discountLabel.visibility)
        // 5 × 39,90 € = 199,50 €; the asterisk shows here too, because the 13 pieces counted for
        // the tier come from both groups.
        assertEquals("199,50 €*", sweater.requireView().text(R.id.shopping_cart_group_total))
        // The cart total is the plain sum 359,20 + 199,50 = 558,70 €, with nothing taken off and
        // no asterisk.
        assertEquals("558,70 €", view.text(R.id.shopping_cart_total_netto))
        assertEquals("Articles: 13", view.text(R.id.shopping_cart_article_count))
        // The discount info is expected to be visible while the 5 % tier is reached and to be gone
        // once the tier is lost further down.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.shopping_cart_discount_info).visibility)

        // M down to 0 leaves only the L row
        merino.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.minusButton).performClick()
        // Laid out again so that position 0 now holds what was the L row: a row brought to 0 is
        // expected to leave the list, not to stay with 0.
        val rows = merino.rows()
        assertEquals(1, rows.adapter!!.itemCount)
        assertEquals("L", rows.findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.cell_cart_item_size_label))
        // 7 × 44,90 € = 314,30 €; 12 pieces remain, still in the 10-19 tier, so the asterisk
        // stays.
        assertEquals("314,30 €*", merino.requireView().text(R.id.shopping_cart_group_total))

        // 3 sweaters fewer: 9 knitwear pieces are below every tier
        repeat(3) { sweater.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.minusButton).performClick() }
        // 2 × 39,90 € = 79,80 €, and with no tier reached the asterisk is gone.
        assertEquals("79,80 €", sweater.requireView().text(R.id.shopping_cart_group_total))
        // 314,30 + 79,80 = 394,10 €.
        assertEquals("394,10 €", view.text(R.id.shopping_cart_total_netto))
        // The Merino label hides although Merino's own quantity did not change, because the tier
        // depends on the pieces of both groups.
        assertEquals(View.GONE, merino.discountLabel.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.shopping_cart_discount_info).visibility)
    }

    @Test
    fun changingTheSizeMovesTheQuantityUpToTheStock() {
        val main = startMain().get()
        // The add helper cuts the abstract id at the last hyphen, so PG1005-120-M goes to abstract
        // PG1005-120 of the group the search found.
        main.add("Merino", "PG1005-120-M", 7)
        main.add("Cable Knit", "PG2004-510-L", 4)
        val cart = main.cart()
        val merino = cart.group("Merino V-Neck Pullover")

        // Row 0 is the M row, the only row of the Merino group.
        merino.rows().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.cell_cart_item_edit_button).performClick()
        // The size dialog is a child of the cart fragment and is tagged with the concrete id of
        // the row it edits, which is also how its closing is seen.
        idleUntil("size dialog") { cart.childFragmentManager.findFragmentByTag("PG1005-120-M") != null }
        val dialog = cart.childFragmentManager.findFragmentByTag("PG1005-120-M") as ShoppingCartChangeSizeBottomSheetDialogFragment
        val sizes = dialog.requireView().findViewById<RecyclerView>(R.id.dialog_change_size_list)
        // Laid out for the same reason as in rows().
        sizes.measure(0, 0)
        sizes.layout(0, 0, 1080, 1920)
        // XL has 5 in stock, so 5 of the 7 move there
        (0 until sizes.adapter!!.itemCount).map { sizes.findViewHolderForAdapterPosition(it)!!.itemView }
            .single { it.text(R.id.cell_change_size_item_title) == "Size XL" }.performClick()
        // The dialog goes away on its own after the pick, and waiting for its tag to vanish keeps
        // the checks below from running before the move is done.
        idleUntil("dialog closed") { cart.childFragmentManager.findFragmentByTag("PG1005-120-M") == null }

        val handler = WorkflowLogic.shoppingCartHandler!!
        // M ends at 0 and XL at 5, so the 2 pieces above the stock are dropped rather than left in
        // M.
        assertEquals(0, handler.getQuantity("PG1005", "PG1005-120", "PG1005-120-M"))
        assertEquals(5, handler.getQuantity("PG1005", "PG1005-120", "PG1005-120-XL"))
        // The single row now shows XL.
        assertEquals("XL", merino.rows().findViewHolderForAdapterPosition(0)!!.itemView.text(R.id.cell_cart_item_size_label))
        assertEquals("Quantity: 5", merino.countTextView.text)
        // 5 × 44,90 + 4 × 39,90 = 224,50 + 159,60 = 384,10 €.
        assertEquals("384,10 €", cart.requireView().text(R.id.shopping_cart_total_netto))
        // 11 knitwear pieces became 9: no discount any more
        assertEquals(View.GONE, merino.discountLabel.visibility)
    }

    @Test
    fun zeroForASizeNotInTheCartChangesNothing() {
        val main = startMain().get()
        main.add("Merino", "PG1005-120-M", 2)
        main.add("Merino", "PG1005-120-L", 0)
        // The total stays at the 2 M, so setting 0 for a size that is not in the cart changed no
        // count.
        assertEquals(2, WorkflowLogic.shoppingCartHandler!!.quantity)
    }

    @Test
    fun theSameCustomerFindsTheSameCartAgain() {
        // Three groups for startMain's default customer; a second startMain below reads them back.
        val first = startMain().get()
        first.add("Merino", "PG1005-120-M", 7)
        first.add("Cable Knit", "PG2004-510-L", 5)
        first.add("Twill Shirt", "PG1003-120-S", 2)  // red price 23,00 €

        // A new activity for the same customer must rebuild the cart as it was left, with the
        // groups in the same order.
        val cart = startMain().get().cart()
        assertEquals(listOf("Merino V-Neck Pullover", "Cable Knit Sweater", "Twill Shirt Non-Iron"),
            cart.groups().map { it.productNameTextView.text })
        // 7 × 44,90 + 5 × 39,90 + 2 × 23,00 = 314,30 + 199,50 + 46,00 = 559,80 €, with the shirt
        // counted at its red price.
        assertEquals("559,80 €", cart.requireView().text(R.id.shopping_cart_total_netto))
        // 7 + 5 = 12 knitwear pieces reach the 10-19 tier, so the restored cart still marks the
        // discount.
        assertEquals("-5%", cart.group("Cable Knit Sweater").discountLabel.text)
        assertEquals(View.GONE, cart.group("Twill Shirt Non-Iron").discountLabel.visibility)

        // another customer has a cart of their own
        val other = startMain("Lindner").get().cart()
        // Another customer's cart starts empty, and with nothing in it the pay button is expected
        // to be disabled.
        assertTrue(other.groups().isEmpty())
        assertFalse(other.requireView().findViewById<View>(R.id.shopping_cart_pay_button).isEnabled)
    }

    @Test
    fun anOutdatedCartIsRemovedAFreshOneKept() {
        // The test treats DE-10001 under filesDir as this customer's folder and DE-10003 as the
        // other customer's.
        val berger = startMain().get()
        berger.add("Merino", "PG1005-120-M", 7)
        // A fresh cart for the second customer, which must survive the removal.
        startMain("Lindner").get().add("Cable Knit", "PG2004-510-L", 5)
        // Berger's cart last changed 8 days ago; the settings keep carts for 7 days
        val files = berger.filesDir
        // The metadata gets a change date 8 × 86 400 000 ms, that is 8 days, in the past, one day
        // beyond what the settings keep.
        File(files, "DE-10001/metadata").writeText(Gson().toJson(PersistenceMetaData(Date(Date().time - 8 * 86400000L), 1)))

        startMain()  // its dashboard fetches the settings, which remove outdated carts
        // The whole customer folder is expected to go, not only the cart inside it.
        idleUntil("outdated cart removed") { !File(files, "DE-10001").exists() }
        // The other customer's fresh cart file is still there, so carts are removed by their own
        // age.
        assertTrue(File(files, "DE-10003/shoppingCart").exists())

        val cart = startMain().get().cart()
        // Starting again for the customer whose cart was removed shows an empty cart with a total
        // of 0,00 €.
        assertTrue(cart.groups().isEmpty())
        assertEquals("0,00 €", cart.requireView().text(R.id.shopping_cart_total_netto))
    }

    @Test
    fun sizeAndLotDialogsAreClosedWhenTheScreenIsRecreated() {
        // The controller is kept so that the same activity can be recreated later in the loop.
        val controller = startMain()
        controller.get().add("Merino", "PG1005-120-M", 2)
        // A lot item next to the plain M row; its row is labelled S-XL.
        controller.get().add("Merino", "PG1005-120-LOT6", 1)
        // Two rounds, each with a button and the tag its dialog gets: the size info button of the
        // lot row and the edit button of the M row.
        for ((button, tag) in listOf(R.id.cell_cart_item_size_info_button to "PG1005-120-LOT6", R.id.cell_cart_item_edit_button to "PG1005-120-M")) {
            val cart = controller.get().cart()
            // The row is picked by its size label, which is the tag after its last hyphen with
            // LOT6 shown as S-XL: PG1005-120-LOT6 picks the S-XL row and PG1005-120-M picks the M
            // row. Cart and rows are fetched anew in each round because the round before replaced
            // the activity.
            val rows = cart.group("Merino V-Neck Pullover").rows()
            (0 until rows.adapter!!.itemCount).map { rows.findViewHolderForAdapterPosition(it)!!.itemView }
                .single { it.text(R.id.cell_cart_item_size_label) == tag.substringAfterLast('-').replace("LOT6", "S-XL") }
                .findViewById<View>(button).performClick()
            // Waits until the dialog is present, so the recreation below really has a dialog to
            // deal with.
            idleUntil("dialog $tag") { cart.childFragmentManager.findFragmentByTag(tag) != null }

            // On recreation the fragment manager restores fragments, dialogs among them, unless
            // the app removes them, and the wait below checks exactly that.
            controller.recreate()
            // After recreate, controller.get() gives the new activity, so the tag is looked for in
            // the new cart fragment.
            idleUntil("dialog $tag closed") { controller.get().cart().childFragmentManager.findFragmentByTag(tag) == null }
        }
    }
}
