/*
 * One applied discount with its Float amount, title and code.
 */
package com.garnelix.ue.boom.core.shopify.model

data class Discount(
    val amount: Float,
    val title: String,
    val code: String,
)
