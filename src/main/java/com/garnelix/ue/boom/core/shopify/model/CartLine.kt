/*
 * One cart line with product, variant, quantity, string amounts and its discounts.
 */
package com.garnelix.ue.boom.core.shopify.model

data class CartLine(
    val id: String,
    val productTitle: String,
    val quantity: Int,
    val totalAmount: String,
    val subtotalAmount: String,
    val discounts: List<Discount>,
    val productVariant: ProductVariant,
    val isSingleVariant: Boolean,
)
