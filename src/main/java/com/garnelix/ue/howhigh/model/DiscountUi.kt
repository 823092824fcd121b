/*
 * Holds one discount row for display: its amount, its code and whether it applies. fromDiscount
 * copies the amount and code from a Discount and takes the applied flag from the caller.
 */
package com.garnelix.ue.howhigh.model

import com.garnelix.ue.boom.core.shopify.model.Discount

data class DiscountUi(
    val amount: Float,
    val code: String,
    val isApplied: Boolean
) {
    companion object {
        fun fromDiscount(discount: Discount, isApplied: Boolean): DiscountUi {
            return with(discount) {
                DiscountUi(
                    amount = amount,
                    code = code,
                    isApplied = isApplied
                )
            }
        }
    }
}
