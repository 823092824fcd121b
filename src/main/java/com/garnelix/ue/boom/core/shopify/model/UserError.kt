package com.garnelix.ue.boom.core.shopify.model

/**
 * An error the shop reports for a cart change; field names the input that failed.
 */
data class UserError(
    val code: String?,
    val message: String,
    val field: List<String>?
)
