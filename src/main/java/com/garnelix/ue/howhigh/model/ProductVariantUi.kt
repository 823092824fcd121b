/*
 * Wraps a shop product variant for display, copying its fields one to one in fromProductVariant,
 * and derives stock and discount figures from them. The price strings are parsed on each call
 * rather than stored as numbers, and isSelected and compareAtPrice stay mutable after
 * construction.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.Image
import com.garnelix.ue.boom.core.shopify.model.ProductVariant
import com.garnelix.ue.boom.core.shopify.model.VariantOption
import kotlin.math.roundToInt

data class ProductVariantUi(
    val id: String,
    val title: String,
    val price: String,
    var compareAtPrice: String,
    val isAvailable: Boolean,
    val image: Image,
    var isSelected: Boolean = false,
    val quantityAvailable: Int,
    val options: List<VariantOption>,
    val gallery: List<Image>
) {
    companion object {

        private const val PERCENTAGE_STEP = 5
        private const val ZERO_DISCOUNT = 0
        private const val MAX_DISCOUNT = 100

        fun fromProductVariant(variant: ProductVariant): ProductVariantUi {
            return ProductVariantUi(
                id = variant.id,
                title = variant.title,
                price = variant.price,
                compareAtPrice = variant.comparedAtPrice,
                isAvailable = variant.availableForSale,
                image = variant.image,
                quantityAvailable = variant.quantityAvailable,
                options = variant.selectedOptions,
                gallery = variant.images
            )
        }
    }

    /**
     * Remaining stock after addedQuantity must fall in 0..3, so quantityAvailable 5 with 2 added
     * gives 3 and true, while a negative remainder gives false.
     */
    fun isLessThenFourAvailable(addedQuantity: Int): Boolean =
        isAvailable && quantityAvailable - addedQuantity in 0..3

    /**
     * An unparsable price counts as 0, and a missing or unparsable compare price falls back to
     * price, which gives 0.
     */
    fun getDiscountInPercentagesWithFivePercentStep(): Int {
        val priceAsFloat = price.toFloatOrNull() ?: 0f
        val compareAtPriceAsFloat = compareAtPrice.toFloatOrNull() ?: priceAsFloat

        val difference = compareAtPriceAsFloat - priceAsFloat
        if (priceAsFloat == 0f && compareAtPriceAsFloat > 0f) return MAX_DISCOUNT
        if (priceAsFloat == compareAtPriceAsFloat) return ZERO_DISCOUNT
        if (compareAtPriceAsFloat < priceAsFloat) return ZERO_DISCOUNT

        val multipliedPercentage = difference * 100f / compareAtPriceAsFloat
        val remains = multipliedPercentage % PERCENTAGE_STEP

        // Snap the percentage to a multiple of the step
        return when {
            remains == 0f -> multipliedPercentage.roundToInt()
            // The integer half-step is 2, so price 72 against 100 gives 28, remainder 3, result
            // 30, while price 73 gives 27, remainder 2, result 25.
            remains > PERCENTAGE_STEP / 2 -> (multipliedPercentage + (PERCENTAGE_STEP - remains)).roundToInt()
            else -> (multipliedPercentage - remains).roundToInt()
        }
    }
}
