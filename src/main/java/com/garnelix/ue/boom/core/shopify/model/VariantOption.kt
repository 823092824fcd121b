package com.garnelix.ue.boom.core.shopify.model

/**
 * The value a variant has for one product option, e.g. name "Color" and value "Blue".
 */
data class VariantOption(
    val name: String,
    val value: String
)
