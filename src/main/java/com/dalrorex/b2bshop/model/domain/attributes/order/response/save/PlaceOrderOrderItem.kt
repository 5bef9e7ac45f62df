/*
 * Holds one order line as a plain mutable record of nullable properties that Gson fills from JSON:
 * scalar fields for identifiers, flags, quantities, prices, tax and discount figures, plus nested
 * objects and lists typed by other PlaceOrder classes, which Gson builds the same way. Every
 * property carries @Expose(serialize = false), so when Gson is built with
 * excludeFieldsWithoutExposeAnnotation() it reads these fields on input but writes none of them on
 * output, and a serialized instance comes out as an empty JSON object. Without that builder
 * setting, Gson ignores @Expose and handles the fields normally. The class has no methods, so the
 * only logic is how Gson maps values into these types.
 */
package com.dalrorex.b2bshop.model.domain.attributes.order.response.save

import com.google.gson.annotations.Expose

/**
 * Every constructor parameter has a default of null, so Kotlin also emits a no-argument
 * constructor, and Gson can create the object through it, leaving any key missing from the JSON as
 * null. Price-like values are declared inconsistently, some as String and some as Int, so callers
 * must check the declared type before doing arithmetic. Gson's String adapter also accepts a JSON
 * number and keeps its text, so 12.5 becomes "12.5". Its Int adapter accepts a numeric string such
 * as "3", but a fraction like 12.5, or text, fails the whole parse. Because this is not a data
 * class, equals and toString fall back to object identity.
 */
class PlaceOrderOrderItem (
    @Expose(serialize = false)
    var abstractSku: String? = null,

    @Expose(serialize = false)
    var articleNumber: String? = null,

    @Expose(serialize = false)
    var attributeMap: List<PlaceOrderAttribute>? = null,

    @Expose(serialize = false)
    var bundleItemIdentifier: String? = null,

    @Expose(serialize = false)
    var calculatedDiscounts: PlaceOrderCalculatedDiscounts? = null,

    @Expose(serialize = false)
    var calculatedDiscountsGrouped: PlaceOrderCalculatedDiscountsGrouped? = null,

    @Expose(serialize = false)
    var canceledAmount: String? = null,

    @Expose(serialize = false)
    var categoryName: String? = null,

    @Expose(serialize = false)
    var collection: String? = null,

    @Expose(serialize = false)
    var color: String? = null,

    @Expose(serialize = false)
    var colorNumber: String? = null,

    @Expose(serialize = false)
    var combinedCartItems: List<PlaceOrderCombinedCartItem>? = null,

    @Expose(serialize = false)
    var combinedQuantity: String? = null,

    @Expose(serialize = false)
    var combinedSumPrice: String? = null,

    @Expose(serialize = false)
    var combinedUnitGrossPrice: String? = null,

    @Expose(serialize = false)
    var combinedUnitNetPrice: String? = null,

    @Expose(serialize = false)
    var combinedUnitOriginalPrice: String? = null,

    @Expose(serialize = false)
    var combinedUnitPrice: String? = null,

    @Expose(serialize = false)
    var concreteAttributes: List<PlaceOrderConcreteAttribute>? = null,

    @Expose(serialize = false)
    var customAttributes: String? = null,

    @Expose(serialize = false)
    var ek1: String? = null,

    @Expose(serialize = false)
    var ek2: Int? = null,

    @Expose(serialize = false)
    var ek3: Int? = null,

    @Expose(serialize = false)
    var fkOmsOrderItemState: String? = null,

    @Expose(serialize = false)
    var fkSalesOrder: String? = null,

    @Expose(serialize = false)
    var giftCardMetadata: PlaceOrderGiftCardMetadata? = null,

    @Expose(serialize = false)
    var groupKey: String? = null,

    @Expose(serialize = false)
    var id: Int? = null,

    @Expose(serialize = false)
    var idOrderItem: String? = null,

    @Expose(serialize = false)
    var idProductAbstract: Int? = null,

    @Expose(serialize = false)
    var idSalesOrderItem: Int? = null,

    @Expose(serialize = false)
    var imageUrl: String? = null,

    @Expose(serialize = false)
    var images: PlaceOrderImages? = null,

    @Expose(serialize = false)
    var isAdditional: String? = null,

    @Expose(serialize = false)
    var isAffectedByCategoryDiscount: String? = null,

    @Expose(serialize = false)
    var isCombined: String? = null,

    @Expose(serialize = false)
    var isNew: String? = null,

    @Expose(serialize = false)
    var isNosNonPermission: String? = null,

    @Expose(serialize = false)
    var isOrdered: String? = null,

    @Expose(serialize = false)
    var isSale: String? = null,

    @Expose(serialize = false)
    var lotContent: String? = null,

    @Expose(serialize = false)
    var lotNumber: String? = null,

    @Expose(serialize = false)
    var lotPieces: String? = null,

    @Expose(serialize = false)
    var metadata: String? = null,

    @Expose(serialize = false)
    var name: String? = null,

    @Expose(serialize = false)
    var originalPriceDiscount: Boolean? = null,

    @Expose(serialize = false)
    var originalPurchasingPrice: Int? = null,

    @Expose(serialize = false)
    var originalUnitGrossPrice: Int? = null,

    @Expose(serialize = false)
    var originalUnitNetPrice: String? = null,

    @Expose(serialize = false)
    var process: String? = null,

    @Expose(serialize = false)
    var productAttributes: PlaceOrderProductAttributes? = null,

    @Expose(serialize = false)
    var productConcrete: String? = null,

    @Expose(serialize = false)
    var productLineNumber: String? = null,

    @Expose(serialize = false)
    var productOptions: PlaceOrderProductOption? = null,

    @Expose(serialize = false)
    var quantity: String? = null,

    @Expose(serialize = false)
    var refundableAmount: Int? = null,

    @Expose(serialize = false)
    var relatedBundleItemIdentifier: String? = null,

    @Expose(serialize = false)
    var rrpPrice: String? = null,

    @Expose(serialize = false)
    var size: String? = null,

    @Expose(serialize = false)
    var sku: String? = null,

    @Expose(serialize = false)
    var state: String? = null,

    @Expose(serialize = false)
    var stateHistory: PlaceOrderStateHistory? = null,

    @Expose(serialize = false)
    var statusFromArvato: String? = null,

    @Expose(serialize = false)
    var stockQuantity: Int? = null,

    @Expose(serialize = false)
    var sumDiscountAmountAggregation: Int? = null,

    @Expose(serialize = false)
    var sumDiscountAmountFullAggregation: Int? = null,

    @Expose(serialize = false)
    var sumExpensePriceAggregation: String? = null,

    @Expose(serialize = false)
    var sumGrossPrice: String? = null,

    @Expose(serialize = false)
    var sumNetPrice: Int? = null,

    @Expose(serialize = false)
    var sumOriginalItemTotal: Int? = null,

    @Expose(serialize = false)
    var sumOriginalPrice: Int? = null,

    @Expose(serialize = false)
    var sumOriginalPriceWithProductOptions: Int? = null,

    @Expose(serialize = false)
    var sumOriginalUnitGrossPrice: String? = null,

    @Expose(serialize = false)
    var sumPrice: Int? = null,

    @Expose(serialize = false)
    var sumPriceToPayAggregation: Int? = null,

    @Expose(serialize = false)
    var sumProductOptionPriceAggregation: Int? = null,

    @Expose(serialize = false)
    var sumSubtotalAggregation: Int? = null,

    @Expose(serialize = false)
    var sumTaxAmount: Int? = null,

    @Expose(serialize = false)
    var sumTaxAmountFullAggregation: Int? = null,

    @Expose(serialize = false)
    var taxAmountAfterCancellation: String? = null,

    @Expose(serialize = false)
    var taxRate: Int? = null,

    @Expose(serialize = false)
    var taxRateAverageAggregation: Int? = null,

    @Expose(serialize = false)
    var ttvk: Int? = null,

    @Expose(serialize = false)
    var unitDiscountAmountAggregation: Int? = null,

    @Expose(serialize = false)
    var unitDiscountAmountFullAggregation: Int? = null,

    @Expose(serialize = false)
    var unitExpensePriceAggregation: String? = null,

    @Expose(serialize = false)
    var unitGrossPrice: Int? = null,

    @Expose(serialize = false)
    var unitNetPrice: Int? = null,

    @Expose(serialize = false)
    var unitOriginalItemTotal: Int? = null,

    @Expose(serialize = false)
    var unitOriginalPrice: Int? = null,

    @Expose(serialize = false)
    var unitOriginalPriceWithProductOptions: Int? = null,

    @Expose(serialize = false)
    var unitPrice: Int? = null,

    @Expose(serialize = false)
    var unitPriceToPayAggregation: Int? = null,

    @Expose(serialize = false)
    var unitProductOptionPriceAggregation: Int? = null,

    @Expose(serialize = false)
    var unitSubtotalAggregation: Int? = null,

    @Expose(serialize = false)
    var unitTaxAmount: Int? = null,

    @Expose(serialize = false)
    var unitTaxAmountFullAggregation: Int? = null,

    @Expose(serialize = false)
    var uvp: String? = null,

    @Expose(serialize = false)
    var variety: String? = null
)
