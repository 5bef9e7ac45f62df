/*
 * Supplies hard-coded product detail page data so the page can be built without a product group,
 * product abstract or shopping cart. Each getter builds new view model objects on every read: one
 * header, three colour entries and three product types. The three types hold a grouped set of
 * width/length sizes, a single lot and a single size. Cart actions are no-ops, the selection
 * totals are constants, and looking up a product abstract by colour id yields nothing.
 */
package com.dalrorex.b2bshop.dataprovider.productdetailpage

import com.dalrorex.b2bshop.model.domain.ProductAbstract
import com.dalrorex.b2bshop.model.view.LotContent
import com.dalrorex.b2bshop.model.view.ProductAvailableColorsViewModel
import com.dalrorex.b2bshop.model.view.ProductGroupType
import com.dalrorex.b2bshop.model.view.ProductGroupViewModel
import com.dalrorex.b2bshop.model.view.ProductHeaderViewModel
import com.dalrorex.b2bshop.model.view.ProductType
import com.dalrorex.b2bshop.model.view.ProductTypeViewModel
import com.dalrorex.b2bshop.model.view.ProductViewModel
import kotlin.math.roundToInt

class MockProductDetailPageDataProvider : ProductDetailPageDataProvider {
    /**
     * Builds a new list on each call, so callers never share one list across calls.
     */
    override fun getProductAvailableColorsViewModel(): List<ProductAvailableColorsViewModel> {
        val productAvailableColorsViewModels = ArrayList<ProductAvailableColorsViewModel>()

        val productAvailableColorsViewModel = ProductAvailableColorsViewModel()
        productAvailableColorsViewModel.imageUrl = ""
        productAvailableColorsViewModel.colorNumberText = "1053"
        productAvailableColorsViewModel.totalStockText = "2781"
        productAvailableColorsViewModels.add(productAvailableColorsViewModel)
        // The same instance is added three times, so changing one entry changes all three
        // positions.
        productAvailableColorsViewModels.add(productAvailableColorsViewModel)
        productAvailableColorsViewModels.add(productAvailableColorsViewModel)
        return productAvailableColorsViewModels
    }

    // The stored value is ignored; the getter always builds fresh mock data.
    override var productTypeViewModels: List<ProductTypeViewModel> = emptyList()
        get() {
            // Each read gives a new list whose product ids are drawn again by randomizeID(), so
            // ids differ between two reads of this property.
            val productTypeViewModels = ArrayList<ProductTypeViewModel>()

            val productTypeViewModel = ProductTypeViewModel()
            productTypeViewModel.title = "Einzelgrößen"
            productTypeViewModel.subtitle = "Zwischensumme:"
            productTypeViewModel.blackPrice = "2400"
            productTypeViewModel.redPrice = "1560"

            val productGroupViewModel = ProductGroupViewModel()
            // Only this first type uses GROUPED, with four width/length products under one group
            // title; the other two types use NONE with one product each.
            productGroupViewModel.productGroupType = ProductGroupType.GROUPED
            productGroupViewModel.groupTitle = "L30"
            productGroupViewModel.groupSubtitle = "W 25 | 26 | 27"
            productGroupViewModel.productViewModels = wlsProducts()

            productTypeViewModel.groupViewModels = listOf(productGroupViewModel)
            productTypeViewModels.add(productTypeViewModel)

            val productTypeViewModel2 = ProductTypeViewModel()
            productTypeViewModel2.title = "Sortimente"
            productTypeViewModel2.subtitle = "Zwischensumme:"

            val productGroupViewModel2 = ProductGroupViewModel()
            // An ungrouped group that holds only the lot product.
            productGroupViewModel2.productGroupType = ProductGroupType.NONE

            val productViewModels2 = ArrayList<ProductViewModel>()
            productViewModels2.add(lotProduct())
            productGroupViewModel2.productViewModels = productViewModels2

            productTypeViewModel2.groupViewModels =  listOf(productGroupViewModel2)
            productTypeViewModels.add(productTypeViewModel2)

            val productTypeViewModel3 = ProductTypeViewModel()
            productTypeViewModel3.title = "Einzelgrößen"
            productTypeViewModel3.subtitle = "Zwischensumme:"

            val productGroupViewModel3 = ProductGroupViewModel()
            productGroupViewModel3.productGroupType = ProductGroupType.NONE

            val productViewModels3 = ArrayList<ProductViewModel>()
            productViewModels3.add(singleProduct())
            productGroupViewModel3.productViewModels = productViewModels3

            productTypeViewModel3.groupViewModels =  listOf(productGroupViewModel3)
            productTypeViewModels.add(productTypeViewModel3)

            return productTypeViewModels
        }

    /**
     * A new header object is built on each read; it never reflects any cart state.
     */
    override val productHeaderViewModel: ProductHeaderViewModel
        get() {
            val productHeaderViewModel = ProductHeaderViewModel()

            productHeaderViewModel.imageUrl = ""
            productHeaderViewModel.imageLabel = "WOMEN NOS"
            productHeaderViewModel.productName = "Alexa Skinny Jeans"
            productHeaderViewModel.price = "1560"
            productHeaderViewModel.stockKeepingUnit = "Art.-Nr. 3552030070"
            productHeaderViewModel.originalPrice = "2400"
            productHeaderViewModel.uvp = "5999"
            productHeaderViewModel.totalStock = "5948"
            productHeaderViewModel.collection = "N"
            productHeaderViewModel.season = "811"
            productHeaderViewModel.colorNumber = "1052"
            productHeaderViewModel.colorName = "Mid Stone Wash Denims"
            productHeaderViewModel.detailsLabel = "Produktdetails"

            return productHeaderViewModel
        }

    override var selectedItemsCount: Int = 0
        get() {
            // Always 15, whatever was assigned; the setter stores into a backing field this getter
            // never reads.
            return 15
        }

    override var selectedItemsSum: String? = null
        get() {
            // Always this fixed sum string; any value assigned is ignored for the same reason as
            // selectedItemsCount.
            return "29970"
        }

    private fun wlsProducts(): List<ProductViewModel> {
        val wlsProducts = ArrayList<ProductViewModel>()

        // The range 0..3 is inclusive, so this yields four products, with sections 0 to 3.
        for (i in 0..3) {
            wlsProducts.add(wlsProduct(i))
        }

        return wlsProducts
    }

    private fun wlsProduct(section: Int): ProductViewModel {
        val productViewModel = ProductViewModel(randomizeID().toString())
        productViewModel.productType = ProductType.WIDTH_LENGTH_SIZE
        // The title and subtitle grow with the section: section 0 gives title 15 and subtitle 96,
        // and section 3 gives title 24 and subtitle 192.
        productViewModel.title = (3 * (section + 5)).toString()
        productViewModel.subtitle = (32 * (section + 3)).toString()
        productViewModel.amount = 5
        return productViewModel
    }

    private fun lotProduct(): ProductViewModel {
        val productViewModel = ProductViewModel(randomizeID().toString())
        productViewModel.productType = ProductType.LOT
        productViewModel.title = "LOT"
        productViewModel.subtitle = "73"
        productViewModel.blackPrice = "16650"
        productViewModel.redPrice = "12820"
        // Six lot entries, each pairing a size label with a count.
        productViewModel.lotContents = arrayOf(
            LotContent("XS", "1"),
            LotContent("S", "1"),
            LotContent("M", "2"),
            LotContent("L", "2"),
            LotContent("XL", "2"),
            LotContent("XXL", "1")
        )
        return productViewModel
    }

    private fun singleProduct(): ProductViewModel {
        val productViewModel = ProductViewModel(randomizeID().toString())
        productViewModel.productType = ProductType.SINGLE_SIZE
        productViewModel.title = "XS"
        productViewModel.subtitle = "944"
        productViewModel.amount = 4
        return productViewModel
    }

    private fun randomizeID(): Int {
        // Math.random() lies in [0, 1), so the result ranges from 0 to 100 inclusive. Ids are not
        // unique, and two products in one build can get the same id.
        return (Math.random() * 100).roundToInt()
    }

    /**
     * Amount changes are not recorded, so selectedItemsCount and selectedItemsSum stay fixed.
     */
    override fun onAmountChanged(productViewModel: ProductViewModel) {
        // do nothing
    }

    override fun onPersistShoppingCart() {
        // do nothing
    }

    /**
     * Always null, so switching colour through this provider finds no product abstract.
     */
    override fun productAbstractForId(availableColorId: String): ProductAbstract? {
        return null
    }
}
