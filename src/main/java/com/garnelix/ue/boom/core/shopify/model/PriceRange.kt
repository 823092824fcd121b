/*
 * Keeps a price range's min and max as strings, so numeric comparisons need parsing first.
 */
package com.garnelix.ue.boom.core.shopify.model

data class PriceRange (
    val min: String,
    val max: String
)
