/*
 * Cart state with lines, discounts and errors; userErrors defaults to an empty list.
 */
package com.garnelix.ue.boom.core.shopify.model

data class Cart(
    val id: String,
    val totalAmount: String,
    val subtotalAmount: String,
    val discountAmount: Float,
    val checkoutUrl: String,
    val cartLines: List<CartLine>,
    val userErrors: List<UserError> = listOf(),
    val discounts: List<Discount>,
    val discountCodes: List<DiscountCode>
) {
    /**
     * Sums quantity over lines with that variant id, so lines of 2 and 3 give 5 and no match gives
     * 0.
     */
    fun getAddedVariantQuantity(variantId: String): Int {
        return this.cartLines.filter { it.productVariant.id == variantId }.sumOf { it.quantity }
    }
}
