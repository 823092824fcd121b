/*
 * Turns a cart into a display model with totals, a discount breakdown per code and helper queries
 * over its lines. fromCart parses the subtotal, takes cart-level discounts off it and sums every
 * line and cart discount into one discount total. It then builds one DiscountUi per discount code
 * and one per automatic cart discount. The properties and functions below read only the stored
 * cartLines, so cart-level discounts play no part in them.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.Cart
import com.garnelix.ue.boom.core.shopify.model.UserError

data class CartUi(
    val id: String,
    val total: Float,
    val calculatedSubtotal: Float,
    val calculatedDiscount: Float,
    val checkoutUrl: String,
    val cartLines: List<CartLineUi>,
    val userErrors: List<UserError>,
    val allDiscounts: List<DiscountUi>
) {
    companion object {
        fun fromCart(cart: Cart): CartUi {
            // An unparsable subtotal falls back to 0 rather than failing the whole conversion.
            var calculatedSubtotal = cart.subtotalAmount.toFloatOrNull() ?: 0f
            var calculatedDiscount = 0f

            // Line discounts only raise the discount total; the subtotal is left alone for them.
            cart.cartLines.forEach { cartLine ->
                cartLine.discounts.forEach { discount ->
                    calculatedDiscount += discount.amount
                }
            }

            // Cart-level discounts both lower the subtotal and raise the discount total, so the
            // subtotal can go negative.
            cart.discounts.forEach { discount ->
                calculatedSubtotal -= discount.amount
                calculatedDiscount += discount.amount
            }

            val allDiscounts = mutableListOf<DiscountUi>()
            cart.discountCodes.forEach { discountCode ->
                var discountForCode = 0f
                // A code that isn't applicable still gets a DiscountUi, with amount 0.
                if (discountCode.isApplicable) {
                    // Codes are compared upper-cased, so "save10" on a line matches the code
                    // "SAVE10".
                    cart.cartLines.forEach { cartLine ->
                        discountForCode += cartLine.discounts.find { discount -> // the assumption here is there's only one discount per code
                            discount.code.uppercase() == discountCode.code.uppercase()
                        }?.amount ?: 0f
                    }
                    // Unlike line discounts, every cart-level discount with a matching code is
                    // summed.
                    cart.discounts.filter {
                        it.code.uppercase() == discountCode.code.uppercase()
                    }.forEach { discount ->
                        discountForCode += discount.amount
                    }
                }
                allDiscounts.add(
                    DiscountUi(
                        discountForCode,
                        discountCode.code,
                        discountCode.isApplicable
                    )
                )
            }

            // Check auto discounts if any exist
            cart.discounts.filter { it.code.isEmpty() } // these are automatic discounts
                .forEach { discount ->
                    allDiscounts.add(
                        DiscountUi(
                            discount.amount,
                            discount.code,
                            discount.amount > 0f // could be 0 or negative
                        )
                    )
                }

            // Example: subtotal "50", line discount 3, cart discount 5 gives a local subtotal of
            // 45 and a discount of 8, so total is 45 and calculatedSubtotal is 53.
            return with(cart) {
                CartUi(
                    id = id,
                    total = if (calculatedSubtotal < 0) 0f else calculatedSubtotal,
                    calculatedSubtotal = calculatedSubtotal + calculatedDiscount,
                    calculatedDiscount = calculatedDiscount,
                    checkoutUrl = checkoutUrl,
                    cartLines = cartLines.map { CartLineUi.fromCartLine(it) },
                    userErrors = userErrors,
                    allDiscounts = allDiscounts
                )
            }
        }
    }

    // sum of the cart line discounts that come from a discount code
    val codeDiscountAmount : Float
        get() {
            var amount = 0f
            // Line discounts with an empty code are skipped.
            cartLines.forEach { cartLine ->
                cartLine.discounts.forEach { discount ->
                    if (discount.code.isNotEmpty()) amount += discount.amount
                }
            }
            return amount
        }

    fun isDiscountCodeAdded(code: String): Boolean {
        return cartLines.any { cartLine ->
            cartLine.discounts.any { discount ->
                val cartLineCode = discount.code.uppercase()
                val providedCode = code.uppercase()

                // An empty code never matches, even against line discounts whose code is also
                // empty.
                cartLineCode == providedCode && code.isNotEmpty()
            }
        }
    }

    val appliedDiscountCodes: List<String>
        get() {
            // Duplicates are kept, so a code applied to two lines is listed twice.
            return cartLines.flatMap { cartLine ->
                cartLine.discounts.fold(mutableListOf<String>()) { acc, discount ->
                    if (discount.code.isNotEmpty()) acc.add(discount.code)
                    acc
                }
            }
        }

    fun getAddedVariantQuantity(variantId: String): Int {
        // Quantities of every line with this variant are summed, giving 0 when none match.
        return cartLines.filter { it.productVariant.id == variantId }.sumOf { it.quantity }
    }
}
