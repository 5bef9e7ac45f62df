/*
 * Turns one product abstract inside a cart group into display strings and per-size rows for a cart
 * screen, and sends quantity, removal and size edits back to ShoppingCartHandler. Header fields
 * such as name, original price, UVP and the red-price flag are set once at construction. Totals,
 * counts, row prices and amounts are read live from the cart handler each time their getters run.
 * Rows are looked up by index in a cached list of concretes that is loaded in init and reloaded
 * after every removal or size swap. After each cart write, the optional callback is told what
 * changed.
 */
package com.dalrorex.b2bshop.dataprovider.cart

import android.content.Context
import android.util.Log
import com.dalrorex.b2bshop.R
import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.handler.cart.ShoppingCartHandler
import com.dalrorex.b2bshop.model.cart.GroupMetadata
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.view.LotContent
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.util.LotContentConverter
import com.dalrorex.b2bshop.util.PriceFormatter
import kotlin.math.roundToInt

class ShoppingGroupDataProviderImpl(private val context: Context, private val metaData: GroupMetadata, private val productAbstract: ProductAbstract, private val shoppingCartHandler: ShoppingCartHandler)
	: ShoppingGroupDataProvider
{
	override var callback: ShoppingGroupDataProviderCallback? = null
	override var imageUrl: String? = productAbstract.images?.small
	override var placeholderColor: String? = productAbstract.colorHex
	// takeIf with a non-null test lets the elvis fall back to the no-value string when groupName
	// is null.
	override var name: String? = metaData.groupName.takeIf { it != null } ?: context.getString(R.string.general_no_value)
	// The getter ignores the backing field and builds the SKU header on every read, using the
	// no-value string when groupNumber is null.
	override var stockKeepingUnit: String? = null
	get() = context.getString(R.string.product_header_sku, metaData.groupNumber.takeIf { it != null } ?: context.getString(R.string.general_no_value))

	override var sizeType: String? = ""
	override var originalPrice: String? = null
	override var uvp: String? = null
	override var isRedPrice = false
	// Row indexes point into this snapshot, so it must be reloaded through
	// updateFetchedProductConcretes whenever the cart's concretes change. It stays null when
	// either id is missing.
	private var productConcretes: List<ProductConcrete>? = null

	private val discountMarker = "*"

	init
	{
		productConcretes = fetchProductConcretes()

		// Get unified price from the first of the two price columns which is NOT null (originalPrice, blackPrice).
		// Returns originalPrice first, if available.
		originalPrice = ((productAbstract.prices?.originalPrice?.toDouble()?.roundToInt().let { PriceFormatter.toPriceFormat(it) })
				?: (productAbstract.prices?.blackPrice?.toDouble()?.roundToInt().let { PriceFormatter.toPriceFormat(it) })
				?: context.getString(R.string.general_no_value))

		// The let runs even for a null price, so the fallback string is used only if toPriceFormat
		// returns null. roundToInt rounds to the nearest integer, for example "19.5" becomes 20.
		uvp = productAbstract.prices?.uvpPrice?.toDouble()?.roundToInt().let { PriceFormatter.toPriceFormat(it) } ?: context.getString(R.string.general_no_value)

		// The flag is true whenever redPrice is non-null, whatever its value.
		isRedPrice = productAbstract.prices?.redPrice.takeIf { it != null } != null
	}

	override var groupCount: String? = null
	get() {
		// Yields null unless both the group id and the abstract id are present.
		return groupId()?.let { groupId ->
			abstractId()?.let { abstractId ->
				context.getString(R.string.shopping_group_data_provider_selected_count, shoppingCartHandler.getQuantity(groupId, abstractId))
			}
		}
	}

	override var groupTotal: String? = null
	get() {
		val groupId = groupId()
		// Covers every concrete of this abstract in the group. The marker is only added when a
		// formatted total exists.
		return applyDiscountMarker(groupId, groupId?.let { groupId ->
			abstractId()?.let { abstractId ->
				PriceFormatter.toPriceFormat(shoppingCartHandler.getTotal(groupId, abstractId))
			}
		})
	}

	override var price: String? = null
	get()
	{
		val groupId = groupId()

		// This is recomputed on each read, so the discount marker follows the discount handler's
		// current state.
		return applyDiscountMarker(groupId, ((productAbstract.prices?.redPrice?.toDouble()?.roundToInt().let { PriceFormatter.toPriceFormat(it) })	// Get unified price from the first of the two price columns which is NOT null (redPrice, blackPrice, in this order).
				?: (productAbstract.prices?.blackPrice?.toDouble()?.roundToInt().let { PriceFormatter.toPriceFormat(it) })
				?: context.getString(R.string.general_no_value))
		)
	}

	// Appends "*" only for a non-null price when a discount handler exists and returns true, for
	// example "120" becomes "120*". A missing handler means no marker.
	private fun applyDiscountMarker(groupId: String?, priceString: String?) =
		if (priceString != null && WorkflowLogic.discountHandler?.isDiscountApplicable(groupId, productAbstract.colorNumber) == true) "$priceString$discountMarker" else priceString

	override var productCount = 0
	get() {
		// Returns 0 when either id is missing or the handler returns null.
		return groupId()?.let { groupId ->
			abstractId()?.let { abstractId -> shoppingCartHandler.getCount(groupId, abstractId) }
				?: 0
		} ?: 0
	}

	// Reads metaData.groupId directly and formats a discount of 15 as "-15%". It is null when
	// there is no handler, no color number or no applicable discount.
	override var discount: String? = null
	get() = metaData.groupId?.let { groupId ->
		productAbstract.colorNumber?.let { colorNumber ->
			WorkflowLogic.discountHandler?.getApplicableDiscount(groupId, colorNumber)?.let { "-$it%" }
		}
	}

	// get throws for an index outside the cached list. Null comes back only when the list itself
	// is null.
	private fun productConcreteForIndex(index: Int): ProductConcrete? { return productConcretes?.get(index)
	}

	private fun groupId(): String? { return metaData.groupId
	}

	private fun abstractId(): String? { return productAbstract.id
	}

	override fun productIdForIndex(index: Int): String? { return productConcreteForIndex(index)?.id
	}

	override fun productNameForIndex(index: Int): String? {
		val concrete = productConcreteForIndex(index)
		// The row label prefers the size, then a lot label built from the lot number, then the
		// no-value string.
		return concrete?.size ?: concrete?.lotNumber?.let { context.getString(R.string.lot_label, it) } ?: context.getString(R.string.general_no_value)
	}

	override fun productPriceForIndex(index: Int): String? {
		val groupId = groupId()
		val concreteId = productConcreteForIndex(index)?.id
		// This is the line total for one concrete, not its unit price.
		return applyDiscountMarker(groupId, groupId?.let { groupId ->
			abstractId()?.let { abstractId ->
				concreteId?.let { concreteId ->
					PriceFormatter.toPriceFormat(shoppingCartHandler.getTotal(groupId, abstractId, concreteId))
				}
			}
		})
	}

	override fun productAmountForIndex(index: Int): Int? {
		val groupId = groupId()
		val concreteId = productConcreteForIndex(index)?.id
		return groupId?.let { groupId ->
			abstractId()?.let { abstractId ->
				concreteId?.let { concreteId ->
					shoppingCartHandler.getQuantity(groupId, abstractId, concreteId)
				}
			}
		}
	}

	// Only concretes whose type parses to LOT get an info button. A missing type gives false.
	override fun productInfoButtonAvailable(index: Int): Boolean { return productConcreteForIndex(index)?.type?.let { ProductType.fromString(it) == ProductType.LOT } ?: false
	}

	// Stock is stored as text, so a non-numeric value gives null.
	override fun productQuantityInStockForIndex(index: Int): Int? { return productConcreteForIndex(index)?.quantity?.toIntOrNull()
	}

	// A positive value keeps the row and reports the new amount. Zero or below counts as a
	// removal, and the cached rows are reloaded before the callback fires so indexes match the
	// cart.
	override fun onProductAmountChanged(id: String, newValue: Int) {
		val groupId = groupId()
		val abstractId = abstractId()
		if (groupId != null && abstractId != null) {
			shoppingCartHandler.setProductQuantity(groupId, abstractId, id, newValue)

			if(newValue > 0) callback?.onAmountChanged(groupId, abstractId, id, newValue)
			else { updateFetchedProductConcretes(); callback?.onProductRemoved(groupId, abstractId, id) }
		}
		else Log.w(javaClass.simpleName, "Product amount with concrete id $id could not be changed. Data Provider might not be initialized correctly.")
	}

	// Order matters: mutate the cart, reload the rows, then notify.
	override fun onProductRemoved(id: String) {
		val groupId = groupId()
		val abstractId = abstractId()
		if (groupId != null && abstractId != null) {
			shoppingCartHandler.removeProduct(groupId, abstractId, id)

			updateFetchedProductConcretes()

			callback?.onProductRemoved(groupId, abstractId, id)
		}
		else Log.w(javaClass.simpleName, "Product with concrete id $id could not be removed. Data Provider might not be initialized correctly.")
	}

	// The cart swaps one concrete id for another, for example switching to a different size.
	override fun onProductSizeChanged(fromProductId: String, toProductId: String) {
		val groupId = groupId()
		val abstractId = abstractId()
		if (groupId != null && abstractId != null) {
			shoppingCartHandler.replaceProduct(groupId, abstractId, fromProductId, toProductId)

			updateFetchedProductConcretes()

			callback?.onProductChanged(groupId, abstractId, fromProductId, toProductId)
		}
		else Log.w(javaClass.simpleName, "Product with concrete id $fromProductId could not be replaced. Data Provider might not be initialized correctly.")
	}

	// Fetches the product concretes of this group from the cart.
	private fun fetchProductConcretes(): List<ProductConcrete>? { return groupId()?.let { groupId -> abstractId()?.let { abstractId -> shoppingCartHandler.getProductConcretes(groupId, abstractId) } }
	}

	// Must be used every time when contents of the array of product concretes within the cart model is changed.
	private fun updateFetchedProductConcretes() { productConcretes = fetchProductConcretes()
	}

	override
	// Falls back to an empty list, not null, when either id is missing.
	fun availableSizesFor(productId: String): List<ProductConcrete>?
	{
		val groupId = groupId()
		val abstractId = abstractId()
		if (groupId != null && abstractId != null) {
			return shoppingCartHandler.getAvailableSizes(groupId, abstractId, productId)
		}
		return listOf<ProductConcrete>().toList()
	}

	override fun lotContentsFor(productId: String): List<LotContent>?
	{
		val groupId = groupId()
		val abstractId = abstractId()
		if (groupId != null && abstractId != null) {
			// A null result from the handler falls through to an empty list without logging. The
			// warning is logged only when an id is missing.
			shoppingCartHandler.getLotContents(groupId, abstractId, productId)?.let {
				return LotContentConverter.lotContentArrayFrom(it).toList()
			}
		}
		else {
			Log.w(this.javaClass.simpleName, "Lot contents for concrete id $productId could not be requested. Data Provider might not be initialized correctly.")
		}
		return listOf<LotContent>()
	}
}
