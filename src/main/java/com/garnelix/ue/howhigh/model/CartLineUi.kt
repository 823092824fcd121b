/*
 * Maps a cart line to a UI model. It copies the id, title, quantity, amount strings, discounts and
 * single-variant flag directly, and maps the nested product variant through
 * ProductVariantUi.fromProductVariant.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.CartLine
import com.garnelix.ue.boom.core.shopify.model.Discount

data class CartLineUi(
    val id: String,
    val productTitle: String,
    val quantity: Int,
    val totalAmount: String,
    val subtotalAmount: String,
    val discounts: List<Discount>,
    val productVariant: ProductVariantUi,
    val isSingleVariant: Boolean,
) {
    companion object {
        /**
         * The amounts keep CartLine's string form, with no parsing or arithmetic here.
         */
        fun fromCartLine(cartLine: CartLine) = CartLineUi(
            id = cartLine.id,
            productTitle = cartLine.productTitle,
            quantity = cartLine.quantity,
            totalAmount = cartLine.totalAmount,
            subtotalAmount = cartLine.subtotalAmount,
            discounts = cartLine.discounts,
            productVariant = ProductVariantUi.fromProductVariant(cartLine.productVariant),
            isSingleVariant = cartLine.isSingleVariant,
        )
    }
}
