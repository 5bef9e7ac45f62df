/*
 * Turns product domain objects (a product group, its abstracts with colours, and their concretes
 * with sizes or lots) into view models for a product screen. The public entry points are
 * toProductHeaderViewModel for the header, toProductAvailableColorsViewModelList for the other
 * colours of the group, and toProductTypeViewModels for the orderable items.
 * toProductTypeViewModels sorts concretes into buckets by type and builds one type model per
 * bucket that has items. Each type model holds group models that wrap per-concrete product models.
 * The only shared state read is WorkflowLogic.discountHandler, which sets the discount fields of
 * each colour entry.
 */
package com.dalrorex.b2bshop.util

import com.dalrorex.b2bshop.WorkflowLogic
import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.domain.ProductConcrete
import com.dalrorex.b2bshop.model.domain.ProductGroup
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import com.dalrorex.b2bshop.model.view.ProductGroupType
import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductHeaderViewModel
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel

object ViewModelConverter {

    /**
     * Width/length sizes hold both measures in one string, e.g. "90/200": splitting on this
     * separator gives "90" at WIDTH_INDEX and "200" at LENGTH_INDEX.
     */
    private const val WIDE_LENGTH_SIZE_STRING_SPLIT = "/"
    private const val WIDTH_INDEX = 0
    private const val LENGTH_INDEX = 1

    /**
     * Each space in the product line becomes a line break in the header label, e.g. "Casual Line"
     * becomes "Casual\nLine".
     */
    private const val PRODUCT_LINE_REPLACE_STRING = " "
    private const val PRODUCT_LINE_REPLACEMENT_STRING = "\n"

    /**
     * Copies fields from the group and the selected abstract into a new header model; image and
     * price fields are set only when the abstract has images or prices, otherwise they keep the
     * model's defaults.
     */
    fun toProductHeaderViewModel(productGroup: ProductGroup, productAbstract: ProductAbstract): ProductHeaderViewModel {
        val productHeaderViewModel = ProductHeaderViewModel()
        productAbstract.images?.let { images ->
            productHeaderViewModel.imageUrl = images.small
        }
        productHeaderViewModel.imageLabel = productGroup.productLine?.replace(
                PRODUCT_LINE_REPLACE_STRING, PRODUCT_LINE_REPLACEMENT_STRING, true)
        productHeaderViewModel.productName = productGroup.productName
        productHeaderViewModel.placeholderColor = productAbstract.colorHex
        productAbstract.prices?.let { prices ->
            productHeaderViewModel.price = prices.fromPrice
            productHeaderViewModel.originalPrice = prices.blackPrice
            productHeaderViewModel.uvp = prices.uvpPrice
        }
        productHeaderViewModel.stockKeepingUnit = productGroup.productGroupNumber
        productHeaderViewModel.totalStock = "${productAbstract.totalStock}"
        productHeaderViewModel.collection = productGroup.collection
        productHeaderViewModel.season = productGroup.season
        productHeaderViewModel.colorNumber = productAbstract.colorNumber
        productHeaderViewModel.colorName = productAbstract.colorName
        return productHeaderViewModel
    }

    /**
     * Lists every abstract of the group except the one with the same id as the selected abstract,
     * keeping the group's order; a group with no abstracts yields an empty list.
     */
    fun toProductAvailableColorsViewModelList(productGroup: ProductGroup, productAbstract: ProductAbstract): List<ProductAvailableColorsViewModel> {
        val productAvailableColorsViewModels = ArrayList<ProductAvailableColorsViewModel>()
        productGroup.productAbstracts?.forEach { productAbstractToConvert ->
            if (productAbstractToConvert.id != productAbstract.id) {
                productAvailableColorsViewModels.add(toProductAvailableColorsViewModel(productGroup, productAbstractToConvert))
            }
        }
        return productAvailableColorsViewModels
    }

    /**
     * Builds at most three type models, always in the order lot, single size, width/length,
     * whatever the order of the concretes; a bucket with no concretes gives no model, and an
     * abstract without concretes gives an empty list.
     */
    fun toProductTypeViewModels(productAbstract: ProductAbstract): List<ProductTypeViewModel> {
        val productTypeViewModels = ArrayList<ProductTypeViewModel>()
        productAbstract.productConcretes?.let {
            val lotProductConcretes = ArrayList<ProductConcrete>()
            val wideLengthSizeProductConcretes = ArrayList<ProductConcrete>()
            val singleSizeProductConcretes = ArrayList<ProductConcrete>()

            // Concretes with no type, or whose type maps to none of the three handled values, are
            // left out of every bucket.
            it.forEach { productConcrete ->
                productConcrete.type?.let {
                    val productType = ProductType.fromString(it)
                    when (productType) {
                        ProductType.LOT -> {
                            lotProductConcretes.add(productConcrete)
                        }
                        ProductType.WIDTH_LENGTH_SIZE -> {
                            wideLengthSizeProductConcretes.add(productConcrete)
                        }
                        ProductType.SINGLE_SIZE -> {
                            singleSizeProductConcretes.add(productConcrete)
                        }
                        else -> {}
                    }
                }
            }

            if (lotProductConcretes.size > 0) {
                productTypeViewModels.add(toProductTypeViewModel(productAbstract, ProductType.LOT, lotProductConcretes))
            }
            if (singleSizeProductConcretes.size > 0) {
                productTypeViewModels.add(toProductTypeViewModel(productAbstract, ProductType.SINGLE_SIZE, singleSizeProductConcretes))
            }
            if (wideLengthSizeProductConcretes.size > 0) {
                productTypeViewModels.add(toProductTypeViewModel(productAbstract, ProductType.WIDTH_LENGTH_SIZE, wideLengthSizeProductConcretes))
            }
        }
        return productTypeViewModels
    }

    /**
     * Only single-size and width/length types take the abstract's red and black prices here; lot
     * items get their prices per concrete in toProductViewModel.
     */
    private fun toProductTypeViewModel(productAbstract: ProductAbstract, productType: ProductType, productConcretes: List<ProductConcrete>): ProductTypeViewModel {
        val productTypeViewModel = ProductTypeViewModel()
        if (productType == ProductType.WIDTH_LENGTH_SIZE || productType == ProductType.SINGLE_SIZE) {
            productAbstract.prices?.let { prices ->
                productTypeViewModel.redPrice = prices.redPrice
                productTypeViewModel.blackPrice = prices.blackPrice
            }
        }
        productTypeViewModel.productType = productType
        productTypeViewModel.groupViewModels = toProductGroupViewModel(productType, productConcretes)
        return productTypeViewModel
    }

    /**
     * Width/length concretes become one titled group per length; every other type becomes a single
     * untitled group holding all its concretes in input order.
     */
    private fun toProductGroupViewModel(productType: ProductType, productConcretes: List<ProductConcrete>): List<ProductGroupViewModel> {
        val productGroupViewModels = ArrayList<ProductGroupViewModel>()

        if (productType == ProductType.WIDTH_LENGTH_SIZE) {
            // Sizes look like "width/length"; group them by length
            val productConcreteGroups = HashMap<String, ArrayList<ProductConcrete>>()
            productConcretes.forEach { productConcrete ->
                productConcrete.size?.let {
                    // For "90/200" the key is "200", so all widths sharing length 200 land in one
                    // group; concretes without a size are skipped.
                    val groupKey = it.split(WIDE_LENGTH_SIZE_STRING_SPLIT)[LENGTH_INDEX]
                    val productConcreteGroup = productConcreteGroups.getOrPut(groupKey) { arrayListOf<ProductConcrete>() }
                    productConcreteGroup.add(productConcrete)
                }
            }

            // HashMap keys come back in no set order, so the groups are put in order by the sort
            // at the end of this method.
            productConcreteGroups.keys.forEach { key ->
                productConcreteGroups[key]?.let { productConcretesOfGroup ->
                    val productGroupViewModel = ProductGroupViewModel()
                    val productViewModels = ArrayList<ProductViewModel>()
                    productGroupViewModel.productGroupType = ProductGroupType.GROUPED
                    productGroupViewModel.groupTitle = key
                    productConcretesOfGroup.forEach { productConcrete ->
                        productViewModels.add(toProductViewModel(productConcrete))
                    }
                    if (productViewModels.size > 1) {
                        // Titles here are the width parts, so products within a length group are
                        // ordered by width text.
                        productViewModels.sortBy { it.title }
                    }
                    productGroupViewModel.productViewModels = productViewModels
                    productGroupViewModels.add(productGroupViewModel)
                }
            }
        } else {
            val productGroupViewModel = ProductGroupViewModel()
            // NONE groups get no title, and as the only group they skip the final sort.
            productGroupViewModel.productGroupType = ProductGroupType.NONE
            val productViewModels = ArrayList<ProductViewModel>()
            productConcretes.forEach { productConcrete ->
                productViewModels.add(toProductViewModel(productConcrete))
            }
            productGroupViewModel.productViewModels = productViewModels
            productGroupViewModels.add(productGroupViewModel)
        }

        // Group titles are the length strings, so they sort as text rather than by number: "180"
        // comes before "90".
        if (productGroupViewModels.size > 1) {
            productGroupViewModels.sortBy { it.groupTitle }
        }

        return productGroupViewModels
    }

    /**
     * Requires the concrete's id; without one it throws IllegalArgumentException, which escapes
     * through toProductGroupViewModel and toProductTypeViewModels to their callers.
     */
    private fun toProductViewModel(productConcrete: ProductConcrete): ProductViewModel {
        productConcrete.id?.let {
            val productViewModel = ProductViewModel(it)
            var productType: ProductType? = null
            productConcrete.type?.let {
                productType = ProductType.fromString(it)
            }
            productViewModel.productType = productType
            // The title depends on the type: the lot number for lots, the width part (e.g. "90"
            // from "90/200") for width/length sizes, and the whole size for single sizes; other
            // types leave the title unset.
            productType?.let {
                when (it) {
                    ProductType.LOT -> productViewModel.title = productConcrete.lotNumber
                    ProductType.WIDTH_LENGTH_SIZE -> productConcrete.size?.let {
                        productViewModel.title = it.split(WIDE_LENGTH_SIZE_STRING_SPLIT)[WIDTH_INDEX]
                    }
                    ProductType.SINGLE_SIZE -> productViewModel.title = productConcrete.size
                    else -> {}
                }
            }
            productViewModel.subtitle = productConcrete.quantity
            // Only lot items carry prices and lot contents of their own, taken from the concrete
            // rather than from the abstract.
            if (productType == ProductType.LOT) {
                productViewModel.blackPrice = productConcrete.prices?.blackPrice
                productViewModel.redPrice = productConcrete.prices?.redPrice
                productConcrete.lotContent?.let { lotContent ->
                    productViewModel.lotContents = LotContentConverter.lotContentArrayFrom(lotContent)
                }
            }
            return productViewModel
        }
        throw IllegalArgumentException("ProductViewModel cannot be created. ID from ProductConcrete is mandatory.")
    }

    /**
     * Builds one entry in the colour list from an abstract; the discount lookup uses the group id
     * together with the abstract's colour number.
     */
    private fun toProductAvailableColorsViewModel(productGroup: ProductGroup, productAbstract: ProductAbstract): ProductAvailableColorsViewModel {
        val productAvailableColorsViewModel = ProductAvailableColorsViewModel()
        productAvailableColorsViewModel.id = productAbstract.id
        productAvailableColorsViewModel.colorNumberText = productAbstract.colorNumber
        productAvailableColorsViewModel.totalStockText = "${productAbstract.totalStock}"
        productAvailableColorsViewModel.placeholderColor = productAbstract.colorHex
        productAvailableColorsViewModel.imageUrl = productAbstract.images?.small
        // With no discount handler, isColorDiscounted is false and discountText stays unset.
        productAvailableColorsViewModel.isColorDiscounted = WorkflowLogic.discountHandler?.getDiscountFor(productGroup.id, productAbstract.colorNumber) != null
        // The handler is asked a second time for the same discount, and the short description is
        // set only when that lookup returns a value.
        WorkflowLogic.discountHandler?.getDiscountFor(productGroup.id, productAbstract.colorNumber)?.let { discount ->
            productAvailableColorsViewModel.discountText = DiscountStringHelper.shortDescription(discount)
        }
        return productAvailableColorsViewModel
    }
}
