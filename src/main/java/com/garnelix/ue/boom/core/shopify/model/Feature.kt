/*
 * Holds one product feature as an image URL, a message and a description.
 */
package com.garnelix.ue.boom.core.shopify.model

data class Feature (
    val imageUrl: String,
    val message: String,
    val description: String
)
