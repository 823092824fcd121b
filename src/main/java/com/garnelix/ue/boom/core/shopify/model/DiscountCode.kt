/*
 * A discount code paired with a flag for whether it applies.
 */
package com.garnelix.ue.boom.core.shopify.model

data class DiscountCode(
    val code: String,
    val isApplicable: Boolean
)
